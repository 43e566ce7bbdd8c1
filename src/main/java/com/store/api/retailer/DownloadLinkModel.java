/*
 * Describes the latest published build of an app, as returned by the latest-version query: name,
 * description, numeric version, release date, file URL and creation time. Getters and setters give
 * plain access to each field. Serializable lets an instance be passed between components.
 */
package com.store.api.retailer;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class DownloadLinkModel implements Serializable {

    @SerializedName("app_name")
    String appName;

    @SerializedName("description")
    String description;

    /**
     * A boxed Double, so a missing version stays null, and unboxing it to a double throws
     * NullPointerException. Being a decimal, 1.10 and 1.1 compare equal, and 1.9 is greater than
     * 1.10.
     */
    @SerializedName("version")
    Double version;

    /**
     * Kept as a raw string in whatever format the server sends; nothing in this class parses it.
     */
    @SerializedName("release_date")
    String releaseDate;

    /**
     * Used exactly as received; this class applies no checks to the URL.
     */
    @SerializedName("file_url")
    String fileUrl;
    
    @SerializedName("created_at")
    String createdAt;

    public String getAppName() {
        return appName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public Double getVersion() {
        return version;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setVersion(Double version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "DownloadLinkModel{" +
                "appName='" + appName + '\'' +
                ", description='" + description + '\'' +
                ", version=" + version +
                ", releaseDate='" + releaseDate + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", createdAt='" + createdAt + '\'' +
                '}';
    }
}

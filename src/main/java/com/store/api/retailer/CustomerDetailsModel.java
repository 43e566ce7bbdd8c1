/*
 * Holds the customer profile returned by the profile read and photo upload calls, with JSON keys
 * mapped to fields through SerializedName. Fields are public and also have getters and setters, so
 * either route reads or changes the same values. Serializable lets an instance be placed in an
 * Intent extra or a Bundle.
 */
package com.store.api.retailer;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * a field changes that value and stops older serialized instances from being read back.
 */
public class CustomerDetailsModel implements Serializable {

    /**
     * A primitive int, so a response without an id key leaves it at 0 rather than null.
     */
    @SerializedName("id")
    public int id;

    @SerializedName("full_name")
    public String fullName;

    @SerializedName("email")
    public String email;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("alt_mobile_no")
    public String altMobileNo;

    @SerializedName("alt_email")
    public String altEmail;

    @SerializedName("profile_pic")
    public String profilePic;

    public String getAltEmail() {
        return altEmail;
    }

    public String getAltMobileNo() {
        return altMobileNo;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setAltEmail(String altEmail) {
        this.altEmail = altEmail;
    }

    public void setAltMobileNo(String altMobileNo) {
        this.altMobileNo = altMobileNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    /**
     * Prints every field, including email addresses and phone numbers, so logging an instance
     * writes that contact data to the log.
     */
    @Override
    public String toString() {
        return "CustomerDetailsModel{" +
                "id=" + id +
                ", fullName='" + fullName + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", altMobileNo='" + altMobileNo + '\'' +
                ", altEmail='" + altEmail + '\'' +
                ", profilePic='" + profilePic + '\'' +
                '}';
    }

}

/*
 * Stand-in for coolerfall's OkHttpDownloader (see DownloadManager): the downloader built on an
 * OkHttpClient, handed to the manager's Builder.
 */
package com.coolerfall.download;

import okhttp3.OkHttpClient;

public final class OkHttpDownloader {

    private OkHttpDownloader() {
    }

    /**
     * Ignores client, which the library's downloader uses for its requests.
     */
    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader();
    }
}

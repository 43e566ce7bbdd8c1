/*
 * Stand-in for coolerfall's Android-HttpDownloadManager (com.coolerfall.download), which no
 * registry here serves: only the members the Games and News screens call. The app builds a
 * manager but never adds a download to it, so the manager holds none: isDownloading answers
 * false, and cancel and release have nothing to stop.
 */
package com.coolerfall.download;

import android.content.Context;

public final class DownloadManager {

    private DownloadManager() {
    }

    public boolean isDownloading(int id) {
        return false;
    }

    public void cancel(int id) {
    }

    public void release() {
    }

    public static final class Builder {

        /**
         * Every Builder setter here ignores its argument; the library's Builder keeps each one for
         * the manager it builds.
         */
        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            return this;
        }

        public Builder logger(Logger logger) {
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager();
        }
    }
}

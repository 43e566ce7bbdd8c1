/*
 * Stand-in for coolerfall's Android-HttpDownloadManager (com.coolerfall.download), which no
 * registry here serves: only the members the app calls. It keeps a thread pool of the given size
 * and the downloads running on it by id; the app never adds one, so isDownloading answers from
 * that (empty) record.
 */
package com.coolerfall.download;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class DownloadManager {
    private final ExecutorService pool;
    private final Map<Integer, Future<?>> running = new ConcurrentHashMap<>();

    private DownloadManager(Builder builder) {
        pool = Executors.newFixedThreadPool(builder.threadPoolSize);
    }

    public boolean isDownloading(int id) {
        Future<?> download = running.get(id);
        return download != null && !download.isDone();
    }

    public void cancel(int id) {
        Future<?> download = running.remove(id);
        if (download != null) {
            download.cancel(true);
        }
    }

    public void release() {
        running.clear();
        pool.shutdownNow();
    }

    public static final class Builder {
        private int threadPoolSize = 3;

        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public Builder logger(Logger logger) {
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}

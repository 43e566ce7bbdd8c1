/*
 * Stand-in for coolerfall's Logger (see DownloadManager): receives the manager's log lines.
 */
package com.coolerfall.download;

public interface Logger {
    void log(String message);
}

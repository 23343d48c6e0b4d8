/*
 * Stand-in for xUtils (com.lidroid.xutils), which no registry serves: a small working replacement
 * for the file download this app uses, and nothing more.
 */
package com.lidroid.xutils.http;

public class HttpHandler<T> {
    volatile boolean cancelled;

    /**
     * Stops the download; no further callback is made.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}

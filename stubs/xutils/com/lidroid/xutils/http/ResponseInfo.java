/*
 * Stand-in for xUtils (com.lidroid.xutils), which no registry serves: a small working replacement
 * for the file download this app uses, and nothing more.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}

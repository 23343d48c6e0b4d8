/*
 * Stand-in for xUtils (com.lidroid.xutils), which no registry serves: a small working replacement
 * for the file download this app uses, and nothing more.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause);
    }
}

/*
 * Holds the details of a failed request: a string code, a message, the HTTP status and the causing
 * exception. Only the message can be read back here.
 */
package com.fenriro.eh.androidphone.framework.net;

/**
 * 请求错误信息
 */
public class BaseError {
    private String code;
    private String message;
    private int httpCode;
    /**
     * transient keeps the exception out of Java serialization and out of Gson output.
     */
    private transient Throwable exception;

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }
}

/*
 * Generic response envelope: a code, a message and a typed data payload.
 */
package com.fenriro.eh.androidphone.model;

/**
 * 接口返回的通用结构：code 为 1 表示成功
 */
public class BaseBean<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Subclasses fix T to their own payload type.
     */
    public T getData() {
        return data;
    }
}

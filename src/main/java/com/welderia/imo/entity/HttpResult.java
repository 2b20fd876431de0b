package com.welderia.imo.entity;

/**
 * The envelope of every backend response: code (0 on success), msg, and the payload in data.
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

/*
 * Generic reply wrapper: callers check getCode and getMessage before reading getData, whose type T
 * is chosen per request.
 */
package com.quanera.twe.network.bean;

/**
 * Server reply envelope: {"code":200,"message":"...","data":T}.
 */
public class BaseNetBean<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}

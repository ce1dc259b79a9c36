/*
 * Generic status, message and data envelope; GsonResponseParser supplies T's type.
 */
package cn.priridex.dcclouds.model;

/**
 * 服务器通用返回：status、message、data
 */
public class CommonResponse<T> {

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}

/*
 * Server envelope: NetUtil emits data only when code equals 200; otherwise desc supplies the error
 * text.
 */
package com.ixvoro.android.chehou.service;

public class BizResponse<T> {

    public int code;

    public String desc;

    public T data;
}

/*
 * Pairs a result listener with the class that a response should be converted to; the one-argument
 * constructor leaves that class null, which means no conversion.
 */
package com.talletia.slcustomerservicer.okhttp.listener;

/**
 * 回调与结果要转成的实体类 (String 或 null 时不转换)
 */
public class DisposeTokenDataHandle {

    public DisposeTokenListener mListener;

    public Class<?> mClass;

    public DisposeTokenDataHandle(DisposeTokenListener listener) {
        this(listener, null);
    }

    public DisposeTokenDataHandle(DisposeTokenListener listener, Class<?> clazz) {
        this.mListener = listener;
        this.mClass = clazz;
    }
}

/*
 * A generic one-method callback that delivers a single result of type T.
 */
package com.ellano.duokai_box.customview;

/**
 * 接口回调封装
 */
public interface OnListener<T> {
    void onResult(T result);
}

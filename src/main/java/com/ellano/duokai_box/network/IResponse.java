package com.ellano.duokai_box.network;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The callback of one server call. The subclass's type argument is the type the reply is decoded
 * into. Given an owner, a reply that arrives after the owner is destroyed is dropped.
 * dispatch -> onSuccess -> onData; onError -> onFailure.
 */
public abstract class IResponse<T> {
    private static final String TAG = "IResponse";
    private final LifecycleOwner owner;

    public IResponse() {
        this(null);
    }

    public IResponse(LifecycleOwner owner) {
        this.owner = owner;
    }

    /**
     * The type argument this anonymous subclass was declared with, e.g. AppConfigInfo for
     * new IResponse&lt;AppConfigInfo&gt;() {...}.
     */
    public Type getDataType() {
        Type superclass = getClass().getGenericSuperclass();
        return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public void dispatch(T data) {
        if (owner != null && owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            Log.w(TAG, "dispatch: owner destroyed, dropped " + data);
            return;
        }
        onSuccess(data);
    }

    public void onSuccess(T data) {
        onData(data);
    }

    public void onData(T data) {
    }

    public void onError(int code, String msg) {
        onFailure(code, msg);
    }

    public void onFailure(int code, String msg) {
        Log.w(TAG, "onFailure: " + code + " " + msg);
    }
}

/*
 * Callback with a single no-argument method that signals an operation has finished.
 */
package com.ellano.duokai_box.utils;

public interface AdCallback {
    void onComplete();
}

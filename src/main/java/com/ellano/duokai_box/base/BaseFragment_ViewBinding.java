/*
 * The constructor copies neterrorRoot from the source view into the fragment's mNoDataShowView
 * (null if absent). unbind clears that field and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.ellano.duokai_box.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.ellano.duokai_box.R;

public class BaseFragment_ViewBinding implements Unbinder {
    private BaseFragment target;

    @UiThread
    public BaseFragment_ViewBinding(BaseFragment target, View source) {
        this.target = target;

        target.mNoDataShowView = source.findViewById(R.id.neterrorRoot);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNoDataShowView = null;
    }
}

/*
 * Binds ShortCutActivity's only bound field, llContainer, from the activity's decor view. Binding
 * fails if the id is absent or is not a LinearLayout. unbind nulls the field and throws on a
 * second call.
 */
package com.ellano.duokai_box.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellano.duokai_box.R;

public class ShortCutActivity_ViewBinding implements Unbinder {
    private ShortCutActivity target;

    @UiThread
    public ShortCutActivity_ViewBinding(ShortCutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShortCutActivity_ViewBinding(ShortCutActivity target, View source) {
        this.target = target;

        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShortCutActivity target = this.target;
        // Clearing target before the field makes any repeat call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llContainer = null;
    }
}

/*
 * Connects SettingLockActivity to its layout. The constructor looks up tv_state, gesturelock and
 * rl_reset into the activity's fields and sends clicks on rl_reset and rl_back to onViewClicked;
 * unbind undoes both. Each required lookup carries a description string naming the field or method
 * that needs that view.
 */
package com.ellano.duokai_box.activity.gesturelock;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syd.oden.gesturelock.view.GestureLockViewGroup;
import com.ellano.duokai_box.R;

public class SettingLockActivity_ViewBinding implements Unbinder {
    private SettingLockActivity activity;
    private View resetView;
    private View backView;

    @UiThread
    public SettingLockActivity_ViewBinding(SettingLockActivity activity) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingLockActivity activity = this.activity;
        if (activity == null) {
            // A second unbind finds the activity reference already null and throws rather than
            // clearing twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The fields and listeners are nulled so the views stop holding references to the
        // activity.
        this.activity = null;
        activity.mTvState = null;
        activity.mGesturelock = null;
        activity.mRlReset = null;
        this.resetView.setOnClickListener(null);
        this.resetView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }

    @UiThread
    public SettingLockActivity_ViewBinding(final SettingLockActivity activity, View source) {
        this.activity = activity;
        activity.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
        activity.mGesturelock = Utils.findRequiredViewAsType(source, R.id.gesturelock, "field 'mGesturelock'", GestureLockViewGroup.class);
        // rl_reset is both the mRlReset field and a click target, so it is found once and then
        // cast to RelativeLayout.
        View view = Utils.findRequiredView(source, R.id.rl_reset, "field 'mRlReset' and method 'onViewClicked'");
        activity.mRlReset = Utils.castView(view, R.id.rl_reset, "field 'mRlReset'", RelativeLayout.class);
        this.resetView = view;
        // Both listeners forward to the same onViewClicked, which branches on the clicked view's
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
        // rl_back has no field; it is kept in backView only so that unbind can remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onViewClicked(clickedView);
            }
        });
    }
}

/*
 * Connects FeedBackAvtivity's annotated fields and click handlers to views in its layout, and
 * undoes that in unbind. The one-argument constructor searches the window's decor view, so
 * setContentView must already have run. Every lookup is required and throws if the id is missing
 * or the view has another type. Click listeners are debounced and forward to the activity's
 * onClick and onViewClicked.
 */
package com.ellano.duokai_box.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellano.duokai_box.R;

public class FeedBackAvtivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind clears it, so a second unbind throws.
     */
    private FeedBackAvtivity target;

    /**
     * Kept so unbind can detach the click listeners from these two views.
     */
    private View rlNotnetView;
    private View titlebarBackView;

    @UiThread
    public FeedBackAvtivity_ViewBinding(FeedBackAvtivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackAvtivity_ViewBinding(final FeedBackAvtivity target, View source) {
        this.target = target;

        View view;
        target.mTitlebarTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'mTitlebarTitle'", TextView.class);
        target.mWbFeedback = Utils.findRequiredViewAsType(source, R.id.wb_feedback, "field 'mWbFeedback'", WebView.class);
        target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mPbProgress'", ProgressBar.class);
        // rl_notnet is both a field and a click target, so it is found once as a plain View, then
        // cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.rl_notnet, "field 'rlNotnet' and method 'onClick'");
        target.rlNotnet = Utils.castView(view, R.id.rl_notnet, "field 'rlNotnet'", RelativeLayout.class);
        rlNotnetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlHaveNet = Utils.findRequiredViewAsType(source, R.id.rl_have_net, "field 'rlHaveNet'", RelativeLayout.class);
        // titlebar_back has only a click handler and no matching field in the activity.
        view = Utils.findRequiredView(source, R.id.titlebar_back, "method 'onViewClicked'");
        titlebarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackAvtivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitlebarTitle = null;
        target.mWbFeedback = null;
        target.mPbProgress = null;
        target.rlNotnet = null;
        target.rlHaveNet = null;

        // Clearing the listeners drops the anonymous classes that still reference the activity.
        rlNotnetView.setOnClickListener(null);
        rlNotnetView = null;
        titlebarBackView.setOnClickListener(null);
        titlebarBackView = null;
    }
}

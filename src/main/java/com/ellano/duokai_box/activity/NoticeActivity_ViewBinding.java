/*
 * Wires NoticeActivity's three view fields and the title-bar back click to views in its layout,
 * and releases them in unbind. The one-argument constructor uses the window's decor view, so
 * setContentView must have run first. Each required lookup throws on a missing id or a wrong view
 * type.
 */
package com.ellano.duokai_box.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellano.duokai_box.R;

public class NoticeActivity_ViewBinding implements Unbinder {
    private NoticeActivity target;

    private View titlebarBackView;

    @UiThread
    public NoticeActivity_ViewBinding(NoticeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NoticeActivity_ViewBinding(final NoticeActivity target, View source) {
        this.target = target;

        View view;
        target.titlebarTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'titlebarTitle'", TextView.class);
        target.rvNotice = Utils.findRequiredViewAsType(source, R.id.rv_notice, "field 'rvNotice'", RecyclerView.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
        // The back button has no field, only a debounced listener that passes the clicked view to
        // onClick, which checks its id.
        view = Utils.findRequiredView(source, R.id.titlebar_back, "method 'onClick'");
        titlebarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebarTitle = null;
        target.rvNotice = null;
        target.llNoData = null;

        // Clearing the listener drops the anonymous class that holds the activity. Because target
        // is already null, a second unbind throws before reaching this line.
        titlebarBackView.setOnClickListener(null);
        titlebarBackView = null;
    }
}

/*
 * Wires PaymentWebActivity's annotated fields to views in its layout and routes taps on three
 * views to its onClick. The one-argument constructor uses the activity's window decor view as the
 * lookup root. Every lookup is required, so a missing id or wrong view type fails at bind time
 * with the quoted field description. unbind clears the target first, then nulls each field and
 * detaches the listeners; a second call throws.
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

public class PaymentWebActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and doubles as the "already cleared" flag checked there.
     */
    private PaymentWebActivity target;

    /**
     * The three clickable views are kept only so that unbind can remove the listeners set on them.
     */
    private View titlebarBackView;
    private View qqCustomsView;
    private View notNetView;

    @UiThread
    public PaymentWebActivity_ViewBinding(PaymentWebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaymentWebActivity_ViewBinding(final PaymentWebActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", RelativeLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'titleView'", TextView.class);
        // The same view both fills the field and takes a click listener, so it is found once and
        // then cast to its type.
        view = Utils.findRequiredView(source, R.id.tv_qq_customs, "field 'tvQqCustoms' and method 'onClick'");
        target.tvQqCustoms = Utils.castView(view, R.id.tv_qq_customs, "field 'tvQqCustoms'", TextView.class);
        qqCustomsView = view;
        // DebouncingOnClickListener forwards to the activity's onClick but drops taps that arrive
        // in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.wbPay = Utils.findRequiredViewAsType(source, R.id.wb_pay, "field 'wbPay'", WebView.class);
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
        target.rlHaveNet = Utils.findRequiredViewAsType(source, R.id.rl_have_net, "field 'rlHaveNet'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_notnet, "field 'rlNotnet' and method 'onClick'");
        target.rlNotnet = Utils.castView(view, R.id.rl_notnet, "field 'rlNotnet'", RelativeLayout.class);
        notNetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back view has no field; it is looked up only to attach the click handler.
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
        PaymentWebActivity target = this.target;
        // Clearing target before anything else makes any repeat call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.titleView = null;
        target.tvQqCustoms = null;
        target.wbPay = null;
        target.pbProgress = null;
        target.rlHaveNet = null;
        target.rlNotnet = null;

        // Listeners are detached so the views stop calling into the released activity.
        qqCustomsView.setOnClickListener(null);
        qqCustomsView = null;
        notNetView.setOnClickListener(null);
        notNetView = null;
        titlebarBackView.setOnClickListener(null);
        titlebarBackView = null;
    }
}

/*
 * Connects TiXianActivity to its layout. The constructor stores four text views in the activity's
 * fields and attaches one listener to each of four clickable views. Each listener forwards to the
 * activity's single onClick, which tells the views apart by id. Each clickable view is kept in its
 * own field so unbind can detach its listener; unbind then clears everything and throws if called
 * again.
 */
package com.ellano.duokai_box.activity.money;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellano.duokai_box.R;

public class TiXianActivity_ViewBinding implements Unbinder {
    private TiXianActivity target;

    private View viewRlBack;
    private View viewRlRight;
    private View viewLlBindAli;
    private View viewTvTixianNow;

    @UiThread
    public TiXianActivity_ViewBinding(TiXianActivity target) {
        // Lookups start from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TiXianActivity_ViewBinding(final TiXianActivity target, View source) {
        this.target = target;

        View view;
        // A lookup fails if the layout has no view with this id or the view is not a TextView; the
        // quoted text names the field in that error.
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'tvBind'", TextView.class);
        target.tvBindAccount = Utils.findRequiredViewAsType(source, R.id.tv_bind_account, "field 'tvBindAccount'", TextView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
        viewRlBack = view;
        // Debouncing drops a repeat click that arrives before the previous one is handled, in
        // addition to the activity's own TimeUtils.canClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
         view = Utils.findRequiredView(source, R.id.rl_right, "method 'onClick'");
        viewRlRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
         view = Utils.findRequiredView(source, R.id.ll_bind_ali, "method 'onClick'");
        viewLlBindAli = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
         view = Utils.findRequiredView(source, R.id.tv_tixian_now, "method 'onClick'");
        viewTvTixianNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TiXianActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvMoney = null;
        target.tvBind = null;
        target.tvBindAccount = null;
        target.tvTips = null;
        // Listeners are removed as well as the references cleared, so the views no longer call
        // into the activity.
        viewRlBack.setOnClickListener(null);
        viewRlBack = null;
        viewRlRight.setOnClickListener(null);
        viewRlRight = null;
        viewLlBindAli.setOnClickListener(null);
        viewLlBindAli = null;
        viewTvTixianNow.setOnClickListener(null);
        viewTvTixianNow = null;
    }
}

/*
 * Connects MoneyDetailActivity to its layout. The constructor looks up the list, the refresh
 * layout and the no-data text by id, stores them in the activity's fields, and routes clicks on
 * the back view to the activity's onClick. unbind reverses this by clearing those fields and the
 * listener, and it may run only once.
 */
package com.ellano.duokai_box.activity.money;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ellano.duokai_box.R;

public class MoneyDetailActivity_ViewBinding implements Unbinder {
    private MoneyDetailActivity target;

    private View viewRlBack;

    @UiThread
    public MoneyDetailActivity_ViewBinding(MoneyDetailActivity target) {
        // Uses the window's decor view as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoneyDetailActivity_ViewBinding(final MoneyDetailActivity target, View source) {
        this.target = target;

        View view;
        target.rvMoneyDetail = Utils.findRequiredViewAsType(source, R.id.rv_money_detail, "field 'rvMoneyDetail'", RecyclerView.class);
        target.sRefreshLayout = Utils.findRequiredViewAsType(source, R.id.s_refreshLayout, "field 'sRefreshLayout'", SmartRefreshLayout.class);
        target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
        // Kept in a field so unbind can detach the listener later.
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
        viewRlBack = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives before the previous
        // one has been handled.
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
        MoneyDetailActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rvMoneyDetail = null;
        target.sRefreshLayout = null;
        target.tvNodata = null;
        viewRlBack.setOnClickListener(null);
        viewRlBack = null;
    }
}

/*
 * Binds TiXianDetailActivity's list, refresh layout and no-data text from the layout into its
 * fields, and forwards back-view clicks to its onClick. unbind clears those fields and the
 * listener, and throws if run twice.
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

public class TiXianDetailActivity_ViewBinding implements Unbinder {
    private TiXianDetailActivity target;

    private View viewRlBack;

    @UiThread
    public TiXianDetailActivity_ViewBinding(TiXianDetailActivity target) {
        // The decor view is the root for every lookup below.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TiXianDetailActivity_ViewBinding(final TiXianDetailActivity target, View source) {
        this.target = target;

        View view;
        // These assignments must finish before the activity's initView runs, because initView uses
        // the fields straight away.
        target.rvTixianDetail = Utils.findRequiredViewAsType(source, R.id.rv_tixian_detail, "field 'rvTixianDetail'", RecyclerView.class);
        target.sRefreshLayout = Utils.findRequiredViewAsType(source, R.id.s_refreshLayout, "field 'sRefreshLayout'", SmartRefreshLayout.class);
        target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_nodata, "field 'tvNodata'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
        // Stored so unbind can remove the listener.
        viewRlBack = view;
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
        TiXianDetailActivity target = this.target;
        // Throws when the bindings were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rvTixianDetail = null;
        target.sRefreshLayout = null;
        target.tvNodata = null;
        viewRlBack.setOnClickListener(null);
        viewRlBack = null;
    }
}

package com.ellano.duokai_box.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of layout activity_vip (no variables).
 */
public abstract class ActivityVipBinding extends ViewDataBinding {
    public final TextView pay;
    public final TextView payNum;
    public final RecyclerView recyclerView;

    protected ActivityVipBinding(Object bindingComponent, View root, int localFieldCount,
                                 TextView pay, TextView payNum, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.pay = pay;
        this.payNum = payNum;
        this.recyclerView = recyclerView;
    }
}

/*
 * Generic list adapter that binds each item into its data-binding row layout. If a listener is
 * set, it forwards row clicks with the item looked up by position.
 */
package com.ellano.duokai_box.backup;

import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ellano.duokai_box.base.base.RecyclerAdapter;
import com.ellano.duokai_box.base.base.RecyclerHolder;

import java.util.List;

public class BaseAdapter<T> extends RecyclerAdapter<T, ViewDataBinding> {
    OnItemClickListner listener;

    public BaseAdapter(Context context, List<T> items, int layoutId) {
        super(context, items, layoutId);
    }

    private void onItemClick(int position, View view) {
        // The position captured at bind time is used to read the list when the row is clicked, so
        // the list must not change without a rebind.
        listener.onItemClick(view, items.get(position), position);
    }

    @Override
    protected void bindViewHolder(RecyclerHolder<ViewDataBinding> hold, T model, int position) {
        hold.binding.setVariable(2, model);
        hold.binding.executePendingBindings();
        // The click handler is attached only when a listener exists at bind time, so setting one
        // later affects only rows bound afterwards.
        if (listener != null) {
            hold.binding
                    .getRoot()
                    .setOnClickListener(view -> onItemClick(position, view));
        }
    }

    public void setOnItemClickListener(OnItemClickListner listener) {
        this.listener = listener;
    }
}

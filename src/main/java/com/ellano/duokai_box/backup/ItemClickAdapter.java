/*
 * Same row binding as BaseAdapter, but a click passes the item captured when the row was bound,
 * through the untyped OnItemClickListener.
 */
package com.ellano.duokai_box.backup;

import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ellano.duokai_box.base.base.RecyclerAdapter;
import com.ellano.duokai_box.base.base.RecyclerHolder;

import java.util.List;

public class ItemClickAdapter<T> extends RecyclerAdapter<T, ViewDataBinding> {
    public OnItemClickListener listener;

    public ItemClickAdapter(Context context, List<T> items, int layoutId) {
        super(context, items, layoutId);
    }

    private void onItemClick(Object model, int position, View view) {
        listener.onItemClick(view, model, position);
    }

    @Override
    protected void bindViewHolder(RecyclerHolder<ViewDataBinding> hold, T model, int position) {
        hold.binding.setVariable(2, model);
        hold.binding.executePendingBindings();
        // Rows bound before a listener is set get no click handler until they are bound again.
        if (listener != null) {
            hold.binding
                    .getRoot()
                    .setOnClickListener(view -> onItemClick(model, position, view));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}

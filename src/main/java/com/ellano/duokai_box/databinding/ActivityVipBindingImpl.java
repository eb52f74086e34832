package com.ellano.duokai_box.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;

/**
 * Binding of layout activity_vip: its views found by id, no variables.
 */
public class ActivityVipBindingImpl extends ActivityVipBinding {
    private long dirtyFlags = -1;

    public ActivityVipBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                (TextView) root.findViewById(R.id.pay),
                (TextView) root.findViewById(R.id.pay_num),
                (RecyclerView) root.findViewById(R.id.recycler_view));
        // The layout tag was only for the mapper to find this binding.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}

package com.ellano.duokai_box.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellano.duokai_box.BR;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.GoogsInfo;

/**
 * Binding of layout item_vip, variable item (GoogsInfo): the goods' title and price; the row is selected while the goods is.
 */
public class ItemVipBindingImpl extends ViewDataBinding {
    public final TextView name;
    public final TextView price;
    private GoogsInfo item;
    private long dirtyFlags = -1;

    public ItemVipBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        name = root.findViewById(R.id.name);
        price = root.findViewById(R.id.price);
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
        if (variableId == BR.item) {
            setItem((GoogsInfo) variable);
            return true;
        }
        return false;
    }

    public void setItem(GoogsInfo item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.item);
        requestRebind();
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
        GoogsInfo data = item;
        if (data == null) {
            return;
        }
        name.setText(data.getTitle());
        price.setText("$" + data.getPrice());
        getRoot().setSelected(data.isSelect());
    }
}

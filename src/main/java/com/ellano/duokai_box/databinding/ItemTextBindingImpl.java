package com.ellano.duokai_box.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellano.duokai_box.BR;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.TextItem;

/**
 * Binding of layout item_text, variable item (TextItem): the row's label.
 */
public class ItemTextBindingImpl extends ViewDataBinding {
    public final TextView text;
    private TextItem item;
    private long dirtyFlags = -1;

    public ItemTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        text = root.findViewById(R.id.text);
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
            setItem((TextItem) variable);
            return true;
        }
        return false;
    }

    public void setItem(TextItem item) {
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
        TextItem data = item;
        if (data == null) {
            return;
        }
        text.setText(data.getLabel());
    }
}

package com.ellano.duokai_box.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.ellano.duokai_box.R;

/**
 * Binding of layout activity_login: its views found by id, no variables.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {
    private long dirtyFlags = -1;

    public ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                (TextView) root.findViewById(R.id.itemTopBack),
                (TextView) root.findViewById(R.id.itemTopTitle),
                (TextView) root.findViewById(R.id.tv_phone_login),
                (TextView) root.findViewById(R.id.tv_bind_phone));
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

package com.ellano.duokai_box.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.ellano.duokai_box.R;

/**
 * activity_login has no variables and no expressions: the views are found by id once.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    public ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                root.findViewById(R.id.itemTopBack), root.findViewById(R.id.itemTopTitle),
                root.findViewById(R.id.tv_phone_login), root.findViewById(R.id.tv_bind_phone));
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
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
    }
}

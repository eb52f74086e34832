package com.ellano.duokai_box.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.ellano.duokai_box.R;

/**
 * Binding of layout activity_phone: its views found by id, no variables.
 */
public class ActivityPhoneBindingImpl extends ActivityPhoneBinding {
    private long dirtyFlags = -1;

    public ActivityPhoneBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                (TextView) root.findViewById(R.id.code_dd),
                (EditText) root.findViewById(R.id.edit_code),
                (EditText) root.findViewById(R.id.edit_phone),
                (TextView) root.findViewById(R.id.get_code),
                (TextView) root.findViewById(R.id.sure));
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

package com.ellano.duokai_box.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellano.duokai_box.BR;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.backup.BackupData;

/**
 * Binding of layout backup_item, variable item (BackupData): icon, name and the selection image
 * (BackupData's "src" adapter); a tap on the row toggles the item, whose change rebinds the row.
 */
public class BackupItemBindingImpl extends ViewDataBinding {
    public final ImageView icon;
    public final TextView name;
    public final ImageView selected;
    private BackupData item;
    private long dirtyFlags = -1;

    public BackupItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        icon = root.findViewById(R.id.icon);
        name = root.findViewById(R.id.name);
        selected = root.findViewById(R.id.selected);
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
            setItem((BackupData) variable);
            return true;
        }
        return false;
    }

    public void setItem(BackupData item) {
        // Local field 0 observes the item, so its notifyPropertyChanged reaches onFieldChange.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.item);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        BackupData data = item;
        if (data == null) {
            return;
        }
        icon.setImageDrawable(data.getIcon());
        name.setText(data.getName());
        BackupData.setSelectedImage(selected, data.isSelected());
        getRoot().setOnClickListener(data::onClick);
    }
}

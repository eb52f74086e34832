package com.ellano.duokai_box.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ellano.duokai_box.BR;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.backup.FileModel;

/**
 * Binding of layout file_layout, variable item (FileModel): the file's name; a tap on the row selects the file (opens a folder).
 */
public class FileLayoutBindingImpl extends ViewDataBinding {
    public final TextView fileName;
    private FileModel item;
    private long dirtyFlags = -1;

    public FileLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        fileName = root.findViewById(R.id.file_name);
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
            setItem((FileModel) variable);
            return true;
        }
        return false;
    }

    public void setItem(FileModel item) {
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
        FileModel data = item;
        if (data == null) {
            return;
        }
        fileName.setText(data.getFileName());
        getRoot().setOnClickListener(v -> data.select());
    }
}

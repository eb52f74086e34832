package com.ellano.duokai_box.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_phone (no variables).
 */
public abstract class ActivityPhoneBinding extends ViewDataBinding {
    public final TextView codeDd;
    public final EditText editCode;
    public final EditText editPhone;
    public final TextView getCode;
    public final TextView sure;

    protected ActivityPhoneBinding(Object bindingComponent, View root, int localFieldCount,
                                   TextView codeDd, EditText editCode, EditText editPhone,
                                   TextView getCode, TextView sure) {
        super(bindingComponent, root, localFieldCount);
        this.codeDd = codeDd;
        this.editCode = editCode;
        this.editPhone = editPhone;
        this.getCode = getCode;
        this.sure = sure;
    }
}

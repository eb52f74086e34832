package com.ellano.duokai_box.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_login (no variables).
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    public final TextView itemTopBack;
    public final TextView itemTopTitle;
    public final TextView tvPhoneLogin;
    public final TextView tvBindPhone;

    protected ActivityLoginBinding(Object bindingComponent, View root, int localFieldCount,
                                   TextView itemTopBack, TextView itemTopTitle,
                                   TextView tvPhoneLogin, TextView tvBindPhone) {
        super(bindingComponent, root, localFieldCount);
        this.itemTopBack = itemTopBack;
        this.itemTopTitle = itemTopTitle;
        this.tvPhoneLogin = tvPhoneLogin;
        this.tvBindPhone = tvBindPhone;
    }
}

package com.ellano.duokai_box.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellano.duokai_box.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View viewIvDelOldpw;

  private View viewIvDelNewpw;

  private View viewIvDelNewpw2;

  private View viewBtnOk;

  private View viewRlBack;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.editOldpw = Utils.findRequiredViewAsType(source, R.id.edit_oldpw, "field 'editOldpw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_del_oldpw, "field 'ivDelOldpw' and method 'onClick'");
    target.ivDelOldpw = Utils.castView(view, R.id.iv_del_oldpw, "field 'ivDelOldpw'", ImageView.class);
    viewIvDelOldpw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editNewpw = Utils.findRequiredViewAsType(source, R.id.edit_newpw, "field 'editNewpw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_del_newpw, "field 'ivDelNewpw' and method 'onClick'");
    target.ivDelNewpw = Utils.castView(view, R.id.iv_del_newpw, "field 'ivDelNewpw'", ImageView.class);
    viewIvDelNewpw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editNewpw2 = Utils.findRequiredViewAsType(source, R.id.edit_newpw2, "field 'editNewpw2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_del_newpw2, "field 'ivDelNewpw2' and method 'onClick'");
    target.ivDelNewpw2 = Utils.castView(view, R.id.iv_del_newpw2, "field 'ivDelNewpw2'", ImageView.class);
    viewIvDelNewpw2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    viewRlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editOldpw = null;
    target.ivDelOldpw = null;
    target.editNewpw = null;
    target.ivDelNewpw = null;
    target.editNewpw2 = null;
    target.ivDelNewpw2 = null;
    target.btnOk = null;

    viewIvDelOldpw.setOnClickListener(null);
    viewIvDelOldpw = null;
    viewIvDelNewpw.setOnClickListener(null);
    viewIvDelNewpw = null;
    viewIvDelNewpw2.setOnClickListener(null);
    viewIvDelNewpw2 = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
  }
}

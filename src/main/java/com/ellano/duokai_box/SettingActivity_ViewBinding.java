/*
 * ButterKnife view binding for SettingActivity: the constructor looks up each view in the given
 * root, assigns it to the activity's fields and wires click and long-click listeners that forward
 * to the activity's onClick and longClick. Each view that gets a listener is also kept in a
 * private field so unbind can later detach its listener and drop every reference. Construction
 * must happen after the layout is set, and unbind may run only once.
 */
package com.ellano.duokai_box;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private SettingActivity target;

  private View cancelAccountView;

  private View languageView;

  private View wxCheckUpView;

  private View signOutView;

  private View backView;

  private View checkUpdateView;

  private View userAgreementView;

  private View privacyPolicyView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The activity form uses the window's decor view as the root, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when a view is missing or has another type, naming the field in the
    // message.
    target.selectLanguage = Utils.findRequiredViewAsType(source, R.id.selectLanguage, "field 'selectLanguage'", TextView.class);
    target.tvWxVersion = Utils.findRequiredViewAsType(source, R.id.tv_wxversion, "field 'tvWxVersion'", TextView.class);
    target.titlebarTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'titlebarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_cancel_account, "field 'llCancelAccount' and method 'onClick'");
    target.llCancelAccount = Utils.castView(view, R.id.ll_cancel_account, "field 'llCancelAccount'", LinearLayout.class);
    cancelAccountView = view;
    // ButterKnife's debouncing listener drops a click that arrives too soon after another, then
    // forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signOut, "field 'signOut' and method 'onClick'");
    target.signOut = view;
    signOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx_checkup, "field 'llWxCheckUp' and method 'onClick'");
    target.llWxCheckUp = Utils.castView(view, R.id.ll_wx_checkup, "field 'llWxCheckUp'", LinearLayout.class);
    wxCheckUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button has no activity field, only a click handler, so only its listener reference
    // is kept here.
    view = Utils.findRequiredView(source, R.id.titlebar_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This row carries both handlers; the long-click listener returns longClick's result
    // unchanged.
    view = Utils.findRequiredView(source, R.id.ll_check_update, "method 'onClick' and method 'longClick'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_agreement, "method 'onClick'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy_policy, "method 'onClick'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.language, "method 'onClick'");
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are nulled first, then each kept view loses its listeners.
    target.selectLanguage = null;
    target.tvWxVersion = null;
    target.titlebarTitle = null;
    target.llCancelAccount = null;
    target.signOut = null;
    target.llWxCheckUp = null;

    cancelAccountView.setOnClickListener(null);
    cancelAccountView = null;
    signOutView.setOnClickListener(null);
    signOutView = null;
    wxCheckUpView.setOnClickListener(null);
    wxCheckUpView = null;
    backView.setOnClickListener(null);
    backView = null;
    checkUpdateView.setOnClickListener(null);
    // The long-click listener is removed too, as only this row registered one.
    checkUpdateView.setOnLongClickListener(null);
    checkUpdateView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    languageView.setOnClickListener(null);
    languageView = null;
  }
}

/*
 * Butter Knife binding for MineFragment. The constructor finds every required view, assigns typed
 * views to the fragment's fields, and routes clicks on nine views to onViewClicked through
 * debouncing listeners. Each clickable view is also kept in a field of this binding, because
 * unbind() must remove the listeners from those same views. unbind() then nulls the fragment
 * fields and hands over to the base binding.
 */
package com.ellano.duokai_box.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseFragment_ViewBinding;

public class MineFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set to null by unbind(). A null value here is what makes a second unbind() throw.
   */
  private MineFragment target;

  /**
   * Each of the nine clickable views is saved in its own field, so unbind() can detach its
   * listener even for views that have no fragment field.
   */
  private View rlGoLoginView;

  private View tvVipView;

  private View btnFeedbackView;

  private View btnSettingView;

  private View rlVipView;

  private View btnFjfsView;

  private View serviceEmailView;

  private View btnNoticeView;

  private View btnChangePwdView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment fragment, View source) {
    // The base binding runs first, so anything it binds exists before this subclass adds its own
    // fields and listeners.
    super(fragment, source);

    this.target = fragment;

    fragment.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    fragment.mTvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    View view;
    // A view that is both a field and a click target is looked up once, cast to RelativeLayout,
    // and reused for the listener. A missing view or a wrong type fails at this point.
    view = Utils.findRequiredView(source, R.id.rlGoLogin, "field 'mRlGoLogin' and method 'onViewClicked'");
    fragment.mRlGoLogin = Utils.castView(view, R.id.rlGoLogin, "field 'mRlGoLogin'", RelativeLayout.class);
    rlGoLoginView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs, so onViewClicked
    // sees at most one of a quick burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip, "field 'mTvVip' and method 'onViewClicked'");
    // The same single lookup serves both the mTvVip field and its click listener, and the cast
    // requires a TextView.
    fragment.mTvVip = Utils.castView(view, R.id.tv_vip, "field 'mTvVip'", TextView.class);
    tvVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // Fields with no click method use the combined find-and-cast call and get no listener.
    fragment.tvVipType = Utils.findRequiredViewAsType(source, R.id.tv_vip_type, "field 'tvVipType'", TextView.class);
    fragment.tvRed = Utils.findRequiredViewAsType(source, R.id.tv_red, "field 'tvRed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'mBtnFeedback' and method 'onViewClicked'");
    fragment.mBtnFeedback = Utils.castView(view, R.id.btn_feedback, "field 'mBtnFeedback'", RelativeLayout.class);
    btnFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onViewClicked'");
    fragment.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", RelativeLayout.class);
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    fragment.rlVipType = Utils.findRequiredViewAsType(source, R.id.rl_vip_type, "field 'rlVipType'", RelativeLayout.class);
    fragment.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tvVipTime, "field 'tvVipTime'", TextView.class);
    fragment.rlVipTime = Utils.findRequiredViewAsType(source, R.id.rlVipTime, "field 'rlVipTime'", RelativeLayout.class);
    fragment.rlVipShowIv = Utils.findRequiredViewAsType(source, R.id.rlVipShowIv, "field 'rlVipShowIv'", RelativeLayout.class);
    fragment.rlNoVip = Utils.findRequiredViewAsType(source, R.id.rlNoVip, "field 'rlNoVip'", RelativeLayout.class);
    fragment.tvPermissionState = Utils.findRequiredViewAsType(source, R.id.tv_Permission_State, "field 'tvPermissionState'", TextView.class);
    // rl_vip, btn_fjfs, serviceEmail, btn_notice and btn_change_pwd are bound only for clicks. The
    // fragment has no field for these views, so only this binding holds them.
    view = Utils.findRequiredView(source, R.id.rl_vip, "method 'onViewClicked'");
    rlVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fjfs, "method 'onViewClicked'");
    btnFjfsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.serviceEmail, "method 'onViewClicked'");
    serviceEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_notice, "method 'onViewClicked'");
    btnNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_pwd, "method 'onViewClicked'");
    btnChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // The guard stops a second call from clearing fields twice.
    if (null == target) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before listeners are removed. The listener fields below are unaffected by
    // this, since they belong to the binding.
    target.mIvAvatar = null;
    target.mTvLogin = null;
    target.mRlGoLogin = null;
    target.mTvVip = null;
    target.tvVipType = null;
    target.tvRed = null;
    target.mBtnFeedback = null;
    target.btnSetting = null;
    target.rlVipType = null;
    target.tvVipTime = null;
    target.rlVipTime = null;
    target.rlVipShowIv = null;
    target.rlNoVip = null;
    target.tvPermissionState = null;

    // Each listener captures the fragment, so each of the nine is detached to stop the views
    // keeping the fragment reachable.
    rlGoLoginView.setOnClickListener(null);
    rlGoLoginView = null;
    tvVipView.setOnClickListener(null);
    tvVipView = null;
    btnFeedbackView.setOnClickListener(null);
    btnFeedbackView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    rlVipView.setOnClickListener(null);
    rlVipView = null;
    btnFjfsView.setOnClickListener(null);
    btnFjfsView = null;
    serviceEmailView.setOnClickListener(null);
    serviceEmailView = null;
    btnNoticeView.setOnClickListener(null);
    btnNoticeView = null;
    btnChangePwdView.setOnClickListener(null);
    btnChangePwdView = null;

    // The base binding is unbound last, reversing the constructor's order.
    super.unbind();
  }
}

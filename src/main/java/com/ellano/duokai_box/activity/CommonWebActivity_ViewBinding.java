package com.ellano.duokai_box.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellano.duokai_box.R;

public class CommonWebActivity_ViewBinding implements Unbinder {
  private CommonWebActivity target;

  private View viewLlQqCustomer;

  private View viewLlQqGroup;

  private View viewRlNotnet;

  private View viewImgWebBack;

  private View viewTitlebarBack;

  @UiThread
  public CommonWebActivity_ViewBinding(CommonWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWebActivity_ViewBinding(final CommonWebActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", RelativeLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'titleView'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.wb_pay, "field 'webView'", WebView.class);
    target.llService = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'llService'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_qq_customer, "field 'llQqCustomer' and method 'onClick'");
    target.llQqCustomer = Utils.castView(view, R.id.ll_qq_customer, "field 'llQqCustomer'", LinearLayout.class);
    viewLlQqCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq_group, "field 'llQqGroup' and method 'onClick'");
    target.llQqGroup = Utils.castView(view, R.id.ll_qq_group, "field 'llQqGroup'", LinearLayout.class);
    viewLlQqGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_notnet, "field 'rlNotnet' and method 'onClick'");
    target.rlNotnet = Utils.castView(view, R.id.rl_notnet, "field 'rlNotnet'", RelativeLayout.class);
    viewRlNotnet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlHaveNet = Utils.findRequiredViewAsType(source, R.id.rl_have_net, "field 'rlHaveNet'", RelativeLayout.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.img_web_back, "field 'imgWebBack' and method 'onClick'");
    target.imgWebBack = Utils.castView(view, R.id.img_web_back, "field 'imgWebBack'", ImageView.class);
    viewImgWebBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebar_back, "method 'onClick'");
    viewTitlebarBack = view;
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
    CommonWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.titleView = null;
    target.webView = null;
    target.llService = null;
    target.llQqCustomer = null;
    target.llQqGroup = null;
    target.rlNotnet = null;
    target.rlHaveNet = null;
    target.pbProgress = null;
    target.imgWebBack = null;

    viewLlQqCustomer.setOnClickListener(null);
    viewLlQqCustomer = null;
    viewLlQqGroup.setOnClickListener(null);
    viewLlQqGroup = null;
    viewRlNotnet.setOnClickListener(null);
    viewRlNotnet = null;
    viewImgWebBack.setOnClickListener(null);
    viewImgWebBack = null;
    viewTitlebarBack.setOnClickListener(null);
    viewTitlebarBack = null;
  }
}

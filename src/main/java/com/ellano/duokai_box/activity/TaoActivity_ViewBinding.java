package com.ellano.duokai_box.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellano.duokai_box.R;

public class TaoActivity_ViewBinding implements Unbinder {
  private TaoActivity target;

  private View viewRlNotnet;

  private View viewImgTaoBack;

  @UiThread
  public TaoActivity_ViewBinding(TaoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaoActivity_ViewBinding(final TaoActivity target, View source) {
    this.target = target;

    View view;
    target.wbTao = Utils.findRequiredViewAsType(source, R.id.wb_tao, "field 'wbTao'", WebView.class);
    view = Utils.findRequiredView(source, R.id.rl_notnet, "field 'rlNotnet' and method 'onClick'");
    target.rlNotnet = Utils.castView(view, R.id.rl_notnet, "field 'rlNotnet'", RelativeLayout.class);
    viewRlNotnet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llTaoWeb = Utils.findRequiredViewAsType(source, R.id.ll_tao_web, "field 'llTaoWeb'", LinearLayout.class);
    target.llCheckNet = Utils.findRequiredViewAsType(source, R.id.ll_check_net, "field 'llCheckNet'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_tao_back, "method 'onClick'");
    viewImgTaoBack = view;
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
    TaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wbTao = null;
    target.rlNotnet = null;
    target.llTaoWeb = null;
    target.llCheckNet = null;

    viewRlNotnet.setOnClickListener(null);
    viewRlNotnet = null;
    viewImgTaoBack.setOnClickListener(null);
    viewImgTaoBack = null;
  }
}

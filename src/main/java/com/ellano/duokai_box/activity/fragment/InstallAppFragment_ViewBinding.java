/*
 * Butter Knife binding that fills InstallAppFragment's ad container and status text from the
 * inflated layout, and nulls them again once in unbind().
 */
package com.ellano.duokai_box.activity.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.base.BaseFragment_ViewBinding;

public class InstallAppFragment_ViewBinding extends BaseFragment_ViewBinding {
  private InstallAppFragment target;

  @UiThread
  public InstallAppFragment_ViewBinding(InstallAppFragment target, View source) {
    super(target, source);

    this.target = target;

    target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", FrameLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    InstallAppFragment target = this.target;
    // A second unbind() fails fast because target was cleared by the first.
    if (null == target) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adLayout = null;
    target.text = null;

    super.unbind();
  }
}

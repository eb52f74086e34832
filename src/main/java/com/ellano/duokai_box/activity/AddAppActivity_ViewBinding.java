/*
 * Connects AddAppActivity's annotated fields and its back-button click to views in the layout, and
 * undoes that on unbind. The one-argument constructor searches from the window's decor view. The
 * two-argument one looks up container and titlebar_title and routes rl_back clicks through a
 * debouncing listener to onClick.
 */
package com.ellano.duokai_box.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellano.duokai_box.R;

public class AddAppActivity_ViewBinding implements Unbinder {
  private AddAppActivity target;

  private View rlBackView;

  @UiThread
  public AddAppActivity_ViewBinding(AddAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAppActivity_ViewBinding(final AddAppActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // lacking these views fails at bind time.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.titlebarTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_title, "field 'titlebarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    rlBackView = view;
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
    // unbind works once: target is nulled first, so a second call throws at the check. Then the
    // fields and the back listener are cleared, so the views no longer reach the activity.
    AddAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.titlebarTitle = null;

    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}

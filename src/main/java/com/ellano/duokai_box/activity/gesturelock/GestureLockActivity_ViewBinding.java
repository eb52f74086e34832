/*
 * Binds GestureLockActivity's three view fields, and routes taps on the back and instructions rows
 * to onViewClicked. unbind clears the fields and both listeners, and a second unbind throws.
 */
package com.ellano.duokai_box.activity.gesturelock;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellano.duokai_box.R;

public class GestureLockActivity_ViewBinding implements Unbinder {
  private GestureLockActivity target;
  private View rlBackView;
  private View rlInstructionsView;

  @UiThread
  public GestureLockActivity_ViewBinding(GestureLockActivity target) {
    // Uses the window's decor view as the search root, so it needs setContentView to have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GestureLockActivity_ViewBinding(final GestureLockActivity target, View source) {
    this.target = target;

    View view;
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'mRlParent'", RelativeLayout.class);
    target.mSButton = Utils.findRequiredViewAsType(source, R.id.s_button, "field 'mSButton'", Switch.class);
    target.mRvAppList = Utils.findRequiredViewAsType(source, R.id.rv_appList, "field 'mRvAppList'", RecyclerView.class);
    // This row has no field, only a handler, so the view is kept just to remove its listener
    // later.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    rlBackView = view;
    // Repeat taps close together are dropped before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_instructions, "method 'onViewClicked'");
    rlInstructionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureLockActivity target = this.target;
    // Prevents a second unbind from clearing state that is already gone.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRlParent = null;
    target.mSButton = null;
    target.mRvAppList = null;

    // Removing the listeners stops later taps from calling into an unbound activity.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlInstructionsView.setOnClickListener(null);
    rlInstructionsView = null;
  }
}

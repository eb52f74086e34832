/*
 * Connects LookFileActivity's annotated fields and click handler to its views. The constructor
 * finds the RecyclerView and the TextView by ID and stores them in the target. It also attaches
 * debouncing click listeners on R.id.button and R.id.button2, and both listeners call
 * target.onClick. The button views are kept so that unbind can remove the listeners and clear the
 * target's fields.
 */
package com.ellano.duokai_box;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LookFileActivity_ViewBinding implements Unbinder {
  private LookFileActivity target;

  private View buttonView;

  private View button2View;

  @UiThread
  public LookFileActivity_ViewBinding(LookFileActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LookFileActivity_ViewBinding(final LookFileActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button, "method 'onClick'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "method 'onClick'");
    button2View = view;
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
    LookFileActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.text = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
    button2View.setOnClickListener(null);
    button2View = null;
  }
}

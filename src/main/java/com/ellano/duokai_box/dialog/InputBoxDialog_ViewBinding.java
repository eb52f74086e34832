/*
 * Connects InputBoxDialog's fields and click handler to views found in its window: the constructor
 * looks up the title, the input field and both buttons, and unbind later detaches them. Both
 * buttons call the dialog's single OnClick, which tells them apart by view id.
 */
package com.ellano.duokai_box.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellano.duokai_box.R;

public class InputBoxDialog_ViewBinding implements Unbinder {
  private InputBoxDialog target;

  private View submitView;

  private View cancelView;

  @UiThread
  public InputBoxDialog_ViewBinding(InputBoxDialog target) {
    // Looks views up from the window's decor view, which holds the layout the dialog set as its
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputBoxDialog_ViewBinding(final InputBoxDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field or method in that error.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mTitleTv'", TextView.class);
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.dialog_content_et, "field 'mContentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dialog_submit, "method 'OnClick'");
    submitView = view;
    // The debouncing listener ignores taps that arrive right after a handled tap, so a quick
    // double tap does not run OnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_cancle, "method 'OnClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputBoxDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mContentEt = null;

    submitView.setOnClickListener(null);
    submitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}

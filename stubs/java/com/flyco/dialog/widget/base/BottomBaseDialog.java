// Stand-in for com.flyco.dialog.widget.base.BottomBaseDialog (FlycoDialog, not served): a dialog at the bottom of
// the screen whose content the subclass builds (onCreateView) and fills just before it shows (setUiBeforShow); it
// slides up when shown. widthScale(scale) sets its width as a share of the screen width, innerAnimDuration(ms) the
// slide's duration.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends Dialog {
    private final DisplayMetrics displayMetrics;
    private float widthScale = 1f;
    private long animDuration = 350;
    private View content;

    public BottomBaseDialog(Context context, View animateView) {
        super(context);
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    public int dp2px(float dp) {
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        this.widthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T innerAnimDuration(long duration) {
        this.animDuration = duration;
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        content = onCreateView();
        root.addView(content, new LinearLayout.LayoutParams((int) (displayMetrics.widthPixels * widthScale),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root, new ViewGroup.LayoutParams(displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUiBeforShow();
        TranslateAnimation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slideUp.setDuration(animDuration);
        content.startAnimation(slideUp);
    }
}

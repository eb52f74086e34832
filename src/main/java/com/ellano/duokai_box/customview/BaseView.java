/*
 * Abstract view base that drives subclass animations with one linear 0-to-1 float ValueAnimator.
 * Subclasses supply the repeat count, repeat mode and an animation mode through abstract getters,
 * and receive each frame through onAnimationUpdate2 and each repeat through onAnimationRepeat2.
 * onStartAnimation runs just before every start. init() is called from the constructor, so it runs
 * before any subclass field initialisers. The text helpers measure either font-wide height or the
 * tight bounds of one string.
 */
package com.ellano.duokai_box.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public abstract class BaseView extends View {
    public ValueAnimator animator;
    public Context context;

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    protected abstract void init();

    private ValueAnimator startValueAnimator(float from, float to, long time) {
        // Each call builds a new animator and stores it in the field, so stopAnimation acts only
        // on the newest one.
        this.animator = ValueAnimator.ofFloat(new float[]{from, to});
        this.animator.setDuration(time);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.setRepeatCount(getRepeatCount());
        // Only RESTART and REVERSE are applied; any other value leaves the animator's default
        // repeat mode.
        if (ValueAnimator.RESTART == getRepeatMode()) {
            this.animator.setRepeatMode(ValueAnimator.RESTART);
        } else if (ValueAnimator.REVERSE == getRepeatMode()) {
            this.animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                BaseView.this.onAnimationUpdate2(animation);
            }
        });
        this.animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                BaseView.this.onAnimationRepeat2(animation);
            }
        });
        // A newly created animator is not running, so onStartAnimation is called and the animator
        // started on each call.
        if (!this.animator.isRunning()) {
            onStartAnimation();
            this.animator.start();
        }
        return this.animator;
    }

    protected abstract void onStartAnimation();

    protected abstract int getRepeatCount();

    protected abstract int getRepeatMode();

    protected abstract int getAnimationMode();

    protected abstract void onAnimationUpdate2(ValueAnimator valueAnimator);

    protected abstract void onAnimationRepeat2(Animator animator);

    /**
     * Uses font metrics, so the height is the same for any text drawn with this paint.
     */
    public float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * Unlike getFontHeight, this returns the tight bounds of the given string, so "a" is shorter
     * than "Ag".
     */
    public float getTextHeight(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return (float) rect.height();
    }

    public float getTextWidth(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return (float) rect.width();
    }

    public void startAnimation() {
        // Runs 0 to 1 over 1500 ms, repeating as the subclass getters say.
        startValueAnimator(0.0f, 1.0f, 1500);
    }

    public void restartAnimation(int time) {
        stopAnimation();
        startValueAnimator(0.0f, 1.0f, (long) time);
    }

    /**
     * Zeroing the repeat count before cancel and end keeps end() from continuing repeats; mode 0
     * runs the same sequence a second time.
     */
    public void stopAnimation() {
        if (this.animator != null) {
            clearAnimation();
            this.animator.setRepeatCount(0);
            this.animator.cancel();
            this.animator.end();
            if (getAnimationMode() == 0) {
                this.animator.setRepeatCount(0);
                this.animator.cancel();
                this.animator.end();
            }
        }
    }
}

/*
 * ViewPager that ignores all touch paging unless enabled, passing touches on to its children;
 * pages still change through code.
 */
package com.ellano.duokai_box.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    /**
     * Starts false, so swiping is off until setSlideEnable(true).
     */
    private boolean slideEnabled = false;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.slideEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        // Returning false lets child views get the whole gesture.
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (this.slideEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setSlideEnable(boolean enable) {
        this.slideEnabled = enable;
    }
}

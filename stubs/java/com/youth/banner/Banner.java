// Stand-in for com.youth.banner.Banner (youth banner 1.x, not served): a paging banner over a ViewPager. The
// callers only listen to its page changes and release it (releaseBanner) when their view goes away.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (onPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(onPageChangeListener);
        }
        onPageChangeListener = listener;
        viewPager.addOnPageChangeListener(listener);
    }

    /** Releases the banner. Pages turn only under the user's finger here, so no timer is left to stop. */
    public void releaseBanner() {
    }
}

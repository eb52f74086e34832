/*
 * A ListView that takes part in nested scrolling as a child by passing every NestedScrollingChild
 * method to a NestedScrollingChildHelper tied to this view. The constructors chain down to the
 * three-argument one, which turns nested scrolling on, so a nested-scrolling parent is offered
 * scrolls and flings through the helper.
 */
package com.ellano.duokai_box.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

/**
 * @brief 解决嵌套listview,触摸信号在父控件中被消耗的问题
 */
public class ListViewPlus extends ListView implements NestedScrollingChild {
    //使用支持嵌套滚动帮助类来进行嵌套滚动
    private final NestedScrollingChildHelper nestedScrollingHelper = new NestedScrollingChildHelper(this);

    /**
     * Each dispatch call returns the helper's answer, which tells whether a nested-scrolling
     * parent consumed the fling or scroll.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * The consumed and offsetInWindow arrays are filled by the helper when a parent takes part, so
     * callers read the results back from them.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * Looks for a nested-scrolling parent that accepts the given axes; the dispatch calls reach a
     * parent only after this succeeds and until stopNestedScroll.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollingHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingHelper.stopNestedScroll();
    }

    public ListViewPlus(Context context) {
        this(context, null);
    }

    public ListViewPlus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers run right after super(), so the helper already exists when
     * setNestedScrollingEnabled passes the flag to it.
     */
    public ListViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //先设置支持嵌套滚动
        setNestedScrollingEnabled(true);
    }
}

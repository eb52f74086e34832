/*
 * TextView that always reports itself as focused and otherwise behaves as a plain TextView.
 */
package com.ellano.duokai_box.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoScrollTextView extends TextView {
    public AutoScrollTextView(Context context) {
        super(context);
    }

    /**
     * TextView runs marquee scrolling only for a focused or selected view, so returning true lets
     * marquee text scroll without real input focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

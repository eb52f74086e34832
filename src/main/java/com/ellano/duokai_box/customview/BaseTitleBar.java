/*
 * Abstract title bar layout whose constructor first lets the subclass build its views through
 * init(), then looks up the title TextView and fills it from the BaseTitleBar styled attribute at
 * index 0.
 */
package com.ellano.duokai_box.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellano.duokai_box.R;

public abstract class BaseTitleBar extends LinearLayout {

    TextView titleView;
    Context context;

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Runs before the title lookup below, so init must add the views; it also runs before any
        // subclass field initialisers.
        init(context);

        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BaseTitleBar);

        titleView = findViewById(R.id.titlebar_title);
        // A layout without titlebar_title skips the XML title, but setTitleText then fails on a
        // null view.
        if (titleView != null) {
            String title = array.getString(0);
            titleView.setText(title);
        }
        array.recycle();
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    protected abstract void init(Context context);
}

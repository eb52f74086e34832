/*
 * Title bar base that adds a back control: it finds the rl_back view after BaseTitleBar's
 * constructor has run init, and sends its clicks to the subclass's onBackClick.
 */
package com.ellano.duokai_box.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ellano.duokai_box.R;

public abstract class BaseBackTitleBar extends BaseTitleBar implements View.OnClickListener {
    private RelativeLayout backLayout;

    @Override
    public void onClick(View v) {
        // The listener is attached only to rl_back, so other ids are ignored.
        if (v.getId() == R.id.rl_back) {
            onBackClick(v);
            return;
        }
    }

    public abstract void onBackClick(View v);

    public BaseBackTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout set up by init() in the superclass constructor must contain rl_back, or
        // findViewById returns null and the next line throws.
        backLayout = findViewById(R.id.rl_back);
        backLayout.setOnClickListener(this);
    }
}

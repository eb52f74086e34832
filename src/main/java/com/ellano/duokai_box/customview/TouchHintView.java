package com.ellano.duokai_box.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The first-use overlay over the home grid: it shows with its hint view until the user touches
 * it; then both hide and "first_hint_show" is stored, so the home screen doesn't show them
 * again.
 */
public class TouchHintView extends View {
    private View hint;

    public TouchHintView(Context context) {
        super(context);
    }

    public TouchHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHint(View hint) {
        this.hint = hint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (hint != null) {
                hint.setVisibility(View.GONE);
            }
            setVisibility(View.GONE);
            // The flag lives in SharePreferencesUtils' "spname" preferences.
            getContext().getSharedPreferences("spname", Context.MODE_PRIVATE).edit()
                    .putBoolean("first_hint_show", true).commit();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

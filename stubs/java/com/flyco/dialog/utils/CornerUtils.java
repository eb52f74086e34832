// Stand-in for com.flyco.dialog.utils.CornerUtils (FlycoDialog, not served): rounded backgrounds for dialog parts
// and list rows (normal and pressed colours).
package com.flyco.dialog.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class CornerUtils {
    /** radii: top-left, top-right, bottom-right, bottom-left, two values each. */
    public static Drawable cornerDrawable(int bgColor, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(bgColor);
        return drawable;
    }

    public static Drawable cornerDrawable(int bgColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(bgColor);
        return drawable;
    }

    /** A row of a list under a title: only the last row gets the rounded bottom corners. */
    public static StateListDrawable listItemSelector(float radius, int normalColor, int pressColor, boolean isLastPosition) {
        float[] radii = isLastPosition ? new float[]{0, 0, 0, 0, radius, radius, radius, radius} : new float[8];
        return selector(radii, normalColor, pressColor);
    }

    /** A row of a list without a title: a single row is rounded all round, the first on top, the last below. */
    public static StateListDrawable listItemSelector(float radius, int normalColor, int pressColor, int itemTotalSize, int itemPosition) {
        float[] radii = new float[8];
        if (itemTotalSize == 1) {
            radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        } else if (itemPosition == 0) {
            radii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        } else if (itemPosition == itemTotalSize - 1) {
            radii = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        }
        return selector(radii, normalColor, pressColor);
    }

    private static StateListDrawable selector(float[] radii, int normalColor, int pressColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, cornerDrawable(pressColor, radii));
        drawable.addState(new int[]{}, cornerDrawable(normalColor, radii));
        return drawable;
    }
}

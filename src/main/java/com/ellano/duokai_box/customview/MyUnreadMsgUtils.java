/*
 * Static helpers that size and fill a MsgView badge. Its layout params must be
 * RelativeLayout.LayoutParams because both methods cast them, and both return without doing
 * anything on a null view.
 */
package com.ellano.duokai_box.customview;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.flyco.tablayout.widget.MsgView;

/**
 * 未读消息提醒辅助类
 * <p>
 * 为{@link MsgView}提供方便的设置方法
 */

public class MyUnreadMsgUtils {
    /**
     * Makes the badge a square of the given pixel size.
     */
    public static void setSize(MsgView tipView, int size) {
        if (tipView == null)
            return;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        lp.width = size;
        lp.height = size;

        tipView.setLayoutParams(lp);
    }

    /**
     * 显示未读消息
     *
     * @param tipView {@link MsgView}
     * @param num     num等于0显示红点,num小于0显示签到红包,num大于0显示数字,num大于99显示99+
     */
    public static void setBadgeCount(MsgView tipView, int num) {
        if (tipView == null)
            return;

        // Every size below is in dp, multiplied by density; at density 3, a count of 5 gives a 45
        // × 45 px circle.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
        DisplayMetrics dm = tipView.getResources().getDisplayMetrics();

        tipView.setVisibility(View.VISIBLE);
        if (num == 0) {
            tipView.setStrokeWidth(0);
            tipView.setText("");
            lp.width = (int) (8 * dm.density);
            lp.height = (int) (8 * dm.density);
            tipView.setLayoutParams(lp);
        } else if (num < 0) {
            tipView.setStrokeWidth(0);
            tipView.setText("签到红包");
            tipView.setTextSize(8);
            lp.width = (int) (75 * dm.density);
            lp.height = (int) (12 * dm.density);
            tipView.setLayoutParams(lp);
        } else {
            tipView.setStrokeWidth(0);
            lp.height = (int) (15 * dm.density);
            tipView.setTextSize(10);
            if (num > 0 && num < 10)//圆
            {
                lp.width = (int) (15 * dm.density);
                tipView.setText(num + "");
            } else if (num > 9 && num < 100)//椭圆
            {
                // -2 is WRAP_CONTENT, so the width grows with the text plus the 6 dp padding on
                // each side.
                lp.width = -2;
                tipView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                tipView.setText(num + "");

            } else {//99+
                lp.width = -2;
                tipView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                tipView.setText("99+");
            }
            tipView.setLayoutParams(lp);
        }
    }
}

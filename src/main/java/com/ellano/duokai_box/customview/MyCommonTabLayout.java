package com.ellano.duokai_box.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellano.duokai_box.beans.TabEntity;
import com.ellano.duokai_box.utils.DensityUtil;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom tabs: icon and title per tab (selected tab in the app's colour with
 * its selected icon) and a badge (MsgView, set through MyUnreadMsgUtils) over each tab.
 */
public class MyCommonTabLayout extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#01c9ae");
    private static final int UNSELECTED_COLOR = Color.parseColor("#999999");

    private final List<TabEntity> tabEntities = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;

    public MyCommonTabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MyCommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<TabEntity> data) {
        tabEntities.clear();
        tabEntities.addAll(data);
        removeAllViews();
        tabViews.clear();
        for (int i = 0; i < tabEntities.size(); i++) {
            View tab = createTab(tabEntities.get(i));
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
        }
        updateTabSelection(currentTab);
    }

    private View createTab(TabEntity entity) {
        Context context = getContext();
        RelativeLayout tab = new RelativeLayout(context);

        LinearLayout content = new LinearLayout(context);
        content.setId(View.generateViewId());
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        content.addView(icon, new LayoutParams(DensityUtil.dp2px(getContext(), 24), DensityUtil.dp2px(getContext(), 24)));
        TextView title = new TextView(context);
        title.setText(entity.getTabTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        content.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tab.addView(content, contentParams);

        MsgView msg = new MsgView(context);
        msg.setTextColor(Color.WHITE);
        msg.setGravity(Gravity.CENTER);
        msg.setVisibility(GONE);
        RelativeLayout.LayoutParams msgParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        msgParams.addRule(RelativeLayout.RIGHT_OF, content.getId());
        msgParams.addRule(RelativeLayout.ALIGN_TOP, content.getId());
        tab.addView(msg, msgParams);
        return tab;
    }

    private void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
            return;
        }
        setCurrentTab(position);
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        updateTabSelection(position);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private MsgView msgViewAt(int position) {
        if (position < 0 || position >= tabViews.size()) {
            return null;
        }
        return (MsgView) ((RelativeLayout) tabViews.get(position)).getChildAt(1);
    }

    /**
     * Hides the badge of the tab at position.
     */
    public void hideMsg(int position) {
        MsgView msg = msgViewAt(position);
        if (msg != null) {
            msg.setVisibility(GONE);
        }
    }

    /**
     * Shows the tab at position as the selected one: its selected icon and the app colour; the
     * others unselected.
     */
    public void updateTabSelection(int position) {
        for (int i = 0; i < tabViews.size(); i++) {
            boolean selected = i == position;
            LinearLayout content = (LinearLayout) ((RelativeLayout) tabViews.get(i)).getChildAt(0);
            TabEntity entity = tabEntities.get(i);
            ((ImageView) content.getChildAt(0)).setImageResource(
                    selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((TextView) content.getChildAt(1)).setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }

    /**
     * Shows the badge of the tab at position: a dot for 0, the "签到红包" label for a negative
     * number, else the count (MyUnreadMsgUtils.setBadgeCount).
     */
    public void showMsg(int position, int num) {
        MsgView msg = msgViewAt(position);
        if (msg != null) {
            MyUnreadMsgUtils.setBadgeCount(msg, num);
        }
    }

    /**
     * Moves the badge of the tab at position: leftPadding dp from the tab's icon/title block,
     * raised by bottomPadding dp.
     */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        MsgView msg = msgViewAt(position);
        if (msg != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msg.getLayoutParams();
            lp.leftMargin = DensityUtil.dp2px(getContext(), leftPadding);
            lp.topMargin = -DensityUtil.dp2px(getContext(), bottomPadding);
            msg.setLayoutParams(lp);
        }
    }
}

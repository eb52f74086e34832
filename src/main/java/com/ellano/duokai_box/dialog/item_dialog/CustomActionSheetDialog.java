/*
 * Builds a bottom action sheet in code: a title, a divider, a list of rows and a cancel button,
 * styled from the fields below. Rows come from HomeLongItemInfo entries, from plain strings, or
 * from a caller-supplied BaseAdapter that replaces the built-in ListDialogAdapter. onCreateView
 * creates the views, and setUiBeforShow, which needs those views to exist, applies the style
 * fields, the adapter and the click handlers. Row taps go to an OnOperItemClickL, cancel only
 * dismisses, and the shortcut permission section in a row reports to an OnQxItemClickL.
 */
package com.ellano.duokai_box.dialog.item_dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.muugi.shortcut.setting.ShortcutPermission;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.HomeLongItemInfo;
import com.ellano.duokai_box.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 常规ActionSheet
 */
public class CustomActionSheetDialog extends BottomBaseDialog<CustomActionSheetDialog> {
    /**
     * items already holds an empty list here, because field initializers run right after the super
     * constructor returns.
     */
    public CustomActionSheetDialog(Context context, ArrayList<HomeLongItemInfo> item, View animateView) {
        super(context, animateView);
        this.context = context;
        this.items.addAll(item);
        initAnimation();
    }

    /**
     * Replaces items with one entry per string, each built with 0 as its second argument.
     */
    public CustomActionSheetDialog(Context context, String[] items, View animateView) {
        super(context, animateView);
        this.context = context;
        this.items = new ArrayList<>();
        for (String item : items) {
            this.items.add(new HomeLongItemInfo(item, 0));
        }
        initAnimation();
    }

    /**
     * The userType argument is kept in voiceCategory, while the userType field is read from
     * preferences under user_type, defaulting to 0; voiceIndex picks the voice label shown on a
     * changeVoice row.
     */
    public CustomActionSheetDialog(Context context, List<HomeLongItemInfo> item, int userType, int voiceIndex, View animateView) {
        super(context, animateView);
        this.context = context;
        this.voiceCategory = userType;
        this.voiceIndex = voiceIndex;
        this.items.clear();
        this.items.addAll(item);
        this.userType = SharePreferencesUtils.getInstance().getInt("user_type", 0);
        initAnimation();
    }

    /**
     * With a supplied adapter items stays empty, so rows and their ids come entirely from that
     * adapter.
     */
    public CustomActionSheetDialog(Context context, BaseAdapter baseAdapter, View animateView) {
        super(context, animateView);
        this.context = context;
        this.adapter = baseAdapter;
        initAnimation();
    }

    /**
     * Sizes and heights are in dp, converted with dp2px when applied, and text sizes are in sp.
     * setUiBeforShow reads these values, and getView also reads cornerRadius, itemBgColor and
     * showTitle for each row.
     */
    private float cornerRadius = 12;
    private int titleBgColor = Color.parseColor("#ffffffff");
    private String titleString = "提示";
    private float titleHeight = 44;
    private int titleTextColor = Color.parseColor("#333333");
    private float titleTextSize = 17.5f;
    private int listBgColor = Color.parseColor("#ffffffff");
    private int dividerColor = Color.parseColor("#F0F2F5");
    private float dividerHeight = 1;
    private int itemBgColor = Color.parseColor("#F5F7FA");
    private int itemTextColor = Color.parseColor("#333333");
    private float itemTextSize = 17.5f;
    private float cancelHeight = 44;
    private boolean showTitle = true;
    private String cancelString = "取消";
    private int cancelTextColor = Color.parseColor("#666666");
    private float cancelTextSize = 16f;

    private LayoutAnimationController layoutAnimationController;
    private OnOperItemClickL onItemClickListener;
    private OnQxItemClickL onQxItemClickListener;
    private BaseAdapter adapter;
    private ArrayList<HomeLongItemInfo> items = new ArrayList<>();

    private ListView listView;
    private View divider;
    private TextView titleText;
    private TextView cancelText;
    private Context context;
    private int voiceCategory;
    private int voiceIndex;
    private int userType;

    private void initAnimation() {
        // Sets the dialog width to 0.95 of the screen width through the base dialog.
        widthScale(0.95f);

        // list items slide up from below one after another
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 6f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(350);
        animation.setStartOffset(150);

        // Each row's start is delayed by a base step of 0.12 × 350 = 42 ms on top of the 150 ms
        // offset, and the decelerate interpolator on the controller reshapes these delays so later
        // rows follow closer together.
        layoutAnimationController = new LayoutAnimationController(animation, 0.12f);
        layoutAnimationController.setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Each setter stores one style value and returns this so calls can be chained before the
     * dialog is shown.
     */
    @SuppressWarnings("SameReturnValue")
    public CustomActionSheetDialog setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
        return this;
    }

    @SuppressWarnings("SameReturnValue")
    public CustomActionSheetDialog setCancelText(String cancelString) {
        this.cancelString = cancelString;
        return this;
    }

    @SuppressWarnings("SameReturnValue")
    public CustomActionSheetDialog setCancelTextSize(float cancelTextSize) {
        this.cancelTextSize = cancelTextSize;
        return this;
    }

    @SuppressWarnings("SameReturnValue")
    public CustomActionSheetDialog setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    @SuppressWarnings("SameReturnValue")
    public CustomActionSheetDialog setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    @SuppressWarnings("SameReturnValue")
    public CustomActionSheetDialog setDividerHeight(float dividerHeight) {
        this.dividerHeight = dividerHeight;
        return this;
    }

    @SuppressWarnings("SameReturnValue")
    public CustomActionSheetDialog setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    @SuppressWarnings("SameReturnValue")
    public CustomActionSheetDialog setCancelHeight(float cancelHeight) {
        this.cancelHeight = cancelHeight;
        return this;
    }

    @SuppressWarnings("SameReturnValue")
    public CustomActionSheetDialog setItemBgColor(int itemBgColor) {
        this.itemBgColor = itemBgColor;
        return this;
    }

    @SuppressWarnings("SameReturnValue")
    public CustomActionSheetDialog setItemTextColor(int itemTextColor) {
        this.itemTextColor = itemTextColor;
        return this;
    }

    @SuppressWarnings("SameReturnValue")
    public CustomActionSheetDialog setItemTextSize(float itemTextSizes) {
        this.itemTextSize = itemTextSizes;
        return this;
    }

    /**
     * Replaces the row animation built in initAnimation; whichever controller is set here is
     * attached to the list in setUiBeforShow.
     */
    @SuppressWarnings("SameReturnValue")
    public CustomActionSheetDialog setLayoutAnimation(LayoutAnimationController layoutAnimationController) {
        this.layoutAnimationController = layoutAnimationController;
        return this;
    }

    @SuppressWarnings("SameReturnValue")
    public CustomActionSheetDialog setListBgColor(int listBgColor) {
        this.listBgColor = listBgColor;
        return this;
    }

    public void setOnItemClickListener(OnOperItemClickL onOperItemClick) {
        this.onItemClickListener = onOperItemClick;
    }

    public void setOnQxItemClickListener(OnQxItemClickL onQxItemClickL) {
        this.onQxItemClickListener = onQxItemClickL;
    }

    @SuppressWarnings("SameReturnValue")
    public CustomActionSheetDialog setTitleString(String titleSring) {
        this.titleString = titleSring;
        return this;
    }

    @SuppressWarnings("SameReturnValue")
    public CustomActionSheetDialog setTitleBgColor(int titleBgColor) {
        this.titleBgColor = titleBgColor;
        return this;
    }

    @SuppressWarnings("SameReturnValue")
    public CustomActionSheetDialog setTitleHeight(float titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    @SuppressWarnings("SameReturnValue")
    public CustomActionSheetDialog setTitleTextColor(int titleTextColors) {
        this.titleTextColor = titleTextColors;
        return this;
    }

    @SuppressWarnings("SameReturnValue")
    public CustomActionSheetDialog setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    /**
     * Read when rows are bound: 0 hides the voice section, and n shows entry n - 1 of the
     * voiceType array, so 1 shows its first entry.
     */
    public void setVoiceIndex(int voiceIndex) {
        this.voiceIndex = voiceIndex;
    }

    @Override
    public View onCreateView() {
        // The root is transparent, so only the title, list and cancel backgrounds, each drawn with
        // its own corners, are visible.
        LinearLayout ll_popup = new LinearLayout(context);
        ll_popup.setOrientation(LinearLayout.VERTICAL);
        ll_popup.setBackgroundColor(Color.TRANSPARENT);

        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setPadding(dp2px(10), dp2px(5), dp2px(10), dp2px(5));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp2px(20);
        ll_popup.addView(titleText, titleParams);

        divider = new View(context);
        ll_popup.addView(divider);

        listView = new ListView(context);
        // Weight 1 gives the list the height left over after the title, divider and cancel button.
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setFadingEdgeLength(0);
        listView.setVerticalScrollBarEnabled(false);
        // A transparent selector leaves press feedback to each row's own background selector set
        // in getView.
        listView.setSelector(new ColorDrawable(0));
        ll_popup.addView(listView);

        cancelText = new TextView(context);
        cancelText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = dp2px(10);
        cancelParams.bottomMargin = dp2px(16);
        cancelText.setLayoutParams(cancelParams);
        ll_popup.addView(cancelText);
        return ll_popup;
    }

    @Override
    public void setUiBeforShow() {
        final float radius = dp2px(cornerRadius);

        titleText.setHeight(dp2px(titleHeight));
        // The array gives x and y radii for the top-left, top-right, bottom-right and bottom-left
        // corners in that order, so the title rounds only its top.
        titleText.setBackgroundDrawable(CornerUtils.cornerDrawable(titleBgColor, new float[]{radius, radius, radius, radius, 0, 0, 0, 0}));
        // The title and cancel texts are always replaced here by the hint and cancel string
        // resources, so values passed to setTitleString and setCancelText are not shown.
        titleString = getContext().getString(R.string.hint);
        cancelString = getContext().getString(R.string.cancel);
        titleText.setText(titleString);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleText.setTextColor(titleTextColor);
        titleText.setVisibility(showTitle ? View.VISIBLE : View.GONE);

        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(dividerHeight)));
        divider.setBackgroundColor(dividerColor);
        divider.setVisibility(showTitle ? View.VISIBLE : View.GONE);

        cancelText.setHeight(dp2px(cancelHeight));
        cancelText.setText(cancelString);
        cancelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelTextSize);
        cancelText.setTextColor(cancelTextColor);
        // Drawn as the only item of a one-item list, so all its corners round; listBgColor is its
        // normal color and itemBgColor its pressed color.
        cancelText.setBackgroundDrawable(CornerUtils.listItemSelector(radius, listBgColor, itemBgColor, 1, 0));
        cancelText.setOnClickListener(v -> onCancelClick(v));

        listView.setDivider(new ColorDrawable(dividerColor));
        listView.setDividerHeight(dp2px(dividerHeight));
        // With the title shown the list rounds only its bottom corners, joining the title into one
        // card; without it the list rounds all four.
        if (showTitle) {
            listView.setBackgroundDrawable(CornerUtils.cornerDrawable(listBgColor, new float[]{0, 0, 0, 0, radius, radius, radius, radius}));
        } else {
            listView.setBackgroundDrawable(CornerUtils.cornerDrawable(listBgColor, radius));
        }
        // The built-in adapter is used only when no adapter was supplied.
        if (null == adapter) {
            adapter = new ListDialogAdapter();
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        listView.setLayoutAnimation(layoutAnimationController);
    }

    private void onCancelClick(View v) {
        // Cancel only dismisses; no listener is told.
        dismiss();
    }

    /**
     * Tapping a row with no listener set is ignored. Rows are looked up in items by position when
     * items has an entry for that position.
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != onItemClickListener) {
            HomeLongItemInfo item = position < items.size() ? items.get(position) : null;
            // Position and id come straight from the list; with the built-in adapter the id equals
            // the position.
            onItemClickListener.onOperItemClick(parent, view, position, id);
        }
    }

    class ListDialogAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for every row, so parent.getItemAtPosition gives listeners null.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on each call; convertView is not reused.
            HomeLongItemInfo item = items.get(position);
            float radius = dp2px(cornerRadius);

            View inflate = View.inflate(context, R.layout.actionsheet_itm, null);
            ImageView ivtytpe = inflate.findViewById(R.id.ivType);
            TextView tvtype = inflate.findViewById(R.id.tvType);
            TextView tvQx = inflate.findViewById(R.id.tv_qx);
            TextView tvVoice = inflate.findViewById(R.id.tv_voice);
            TextView tvRepairContent = inflate.findViewById(R.id.tv_repair_content);
            LinearLayout llQx = inflate.findViewById(R.id.ll_qx);
            LinearLayout llVoice = inflate.findViewById(R.id.ll_voice);
            GifImageView isVip = inflate.findViewById(R.id.ivIsVip);
            if (showTitle) {
                // With the title shown, rows are transparent until pressed and only the last row
                // rounds its bottom corners; without it, the item count and position decide which
                // corners each row rounds.
                inflate.setBackgroundDrawable(CornerUtils.listItemSelector(radius, 0, itemBgColor, position == items.size() - 1));
            } else {
                inflate.setBackgroundDrawable(CornerUtils.listItemSelector(radius, 0, itemBgColor, items.size(), position));
            }
            ivtytpe.setImageResource(item.getItemIcon());
            tvtype.setText(item.getItemName());
            ivtytpe.setVisibility(0 == item.getItemIcon() ? View.GONE : View.VISIBLE);
            isVip.setVisibility(View.GONE);
            String addShortcut = context.getString(R.string.add_shortcut);
            // Only a row whose label equals the add_shortcut string shows the permission section,
            // and ShortcutPermission.check runs each time such a row is bound.
            if (tvtype.getText().toString().equals(addShortcut)) {
                llQx.setVisibility(View.VISIBLE);
                ShortcutPermission.check(context);
            } else {
                llQx.setVisibility(View.GONE);
            }
            // Both optional sections start hidden so that only the matching type below shows one;
            // other types show neither.
            tvRepairContent.setVisibility(View.GONE);
            llVoice.setVisibility(View.GONE);
            switch (item.getType()) {
                case changeVoice:
                    if (voiceIndex == 0) {
                        llVoice.setVisibility(View.GONE);
                    } else {
                        llVoice.setVisibility(View.VISIBLE);
                        String[] voice = context.getResources().getStringArray(R.array.voiceType);
                        // voiceIndex must lie between 1 and the array length here, or the lookup
                        // throws.
                        tvVoice.setText(voice[voiceIndex - 1]);
                    }
                    break;
                case repair:
                    tvRepairContent.setVisibility(View.VISIBLE);
                    break;
            }

            // Every row gets this handler, but the section is visible only on the add shortcut
            // row.
            llQx.setOnClickListener(v -> {
                onQxClick(v);
            });
            return inflate;
        }

        /**
         * Expects a listener set through setOnQxItemClickListener before the permission section is
         * tapped.
         */
        private void onQxClick(View v) {
            //权限设置点击事件
            onQxItemClickListener.onQxClick();
        }
    }

    /**
     * Reports taps on the shortcut permission section of a row.
     */
    public interface OnQxItemClickL {

        void onQxClick();
    }
}

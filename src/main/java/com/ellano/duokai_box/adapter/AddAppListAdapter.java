/*
 * Builds a RecyclerView list of apps, each row showing an icon, a name, an optional letter heading
 * and a seek bar that sets how many copies of that app to add. Moving a bar stores the count on
 * the AddAppInfo and keeps selectedList in step: an app joins the list when its count rises above
 * zero and leaves it at zero. At most nine distinct apps may be selected, and every accepted
 * change is reported to the AddAppListListener. An optional header view takes adapter position 0
 * and shifts every app index by one. In exchange mode the count controls are hidden, and the row
 * button posts a ChangeLogoEvent carrying the app's icon.
 */
package com.ellano.duokai_box.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.control.models.AddAppInfo;
import com.ellano.duokai_box.customview.IndicatorSeekBar;
import com.ellano.duokai_box.event.ChangeLogoEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import share.ToastUtil;

public class AddAppListAdapter extends RecyclerView.Adapter<AddAppListAdapter.ViewHolder> {

    private Context context;
    /**
     * Rows are bound from this list, which setAppList replaces by reference; with no header,
     * adapter position and list index match.
     */
    private ArrayList<AddAppInfo> appList = new ArrayList<>();
    private ArrayList<AddAppInfo> extraList = new ArrayList<>();

    /**
     * Apps whose count is above zero, with at most nine entries; getSelected and the listener
     * receive this same live list.
     */
    private ArrayList<AddAppInfo> selectedList = new ArrayList<>();
    private AddAppListListener listener;
    /**
     * Fixed at construction; it decides per row whether the count controls or the exchange button
     * behaviour apply.
     */
    private boolean exchangeMode;
    private OnAddAppClickListener addAppClickListener;
    private OnChangeLogoClickListener changeLogoClickListener;
    /**
     * When non-null this view is row 0 and every app sits at adapter position index + 1; the
     * helper methods below all apply that offset.
     */
    private View headerView;
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public AddAppListAdapter(Context context, boolean exchangeMode) {
        this.context = context;
        this.exchangeMode = exchangeMode;
    }

    public interface AddAppListListener {
        void onSelectionChanged(ArrayList<AddAppInfo> selected);
    }

    public interface OnAddAppClickListener {
        void onAppsSelected(List<AddAppInfo> apps);
    }

    public interface OnChangeLogoClickListener {
        void onLogoClick();
    }

    private boolean updateSelection(ViewHolder holder, AddAppInfo info, int change) {
        int number = info.getAddNumber() + change;

        if (number > 9) {
            AppManager.showToast(context.getString(R.string.oneapp_more_than_nine));
            return true;
        } else if (number < 0) {
            selectedList.remove(info);
            return true;
        } else if (number == 0) {
            selectedList.remove(info);
        }

        if (number > 0 && !selectedList.contains(info)) {
            if (selectedList.size() >= 9) {
                AppManager.showToast(context.getString(R.string.more_than_nine));
                return false;
            }
            selectedList.add(info);
        }
        info.setAddNumber(number);
        if (listener != null) {
            listener.onSelectionChanged(selectedList);
        }
        return true;
    }

    private void bindPlaceholder(ViewHolder holder, AddAppInfo info) {

    }

    public ArrayList<AddAppInfo> getSelected() {

        return selectedList;
    }

    @Override
    public int getItemCount() {
        // The header adds one row, so 5 apps with a header give a count of 6.
        return headerView == null ? appList.size() : appList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return TYPE_ITEM;
        }
        if (position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Returns the adapter position of the first app whose first letter, upper-cased, equals the
     * given code, or -1 if none does. With apps "a", "b", "b" and a header, 'B' matches index 1
     * and gives position 2. Each app's letters must be non-empty, or charAt(0) throws.
     */
    public int findPositionForLetter(int letter) {
        for (int i = 0, n = appList.size(); i < n; i++) {
            char letters = appList.get(i).getLetters().toUpperCase().charAt(0);
            if (letters == letter) {
                return headerView == null ? i : i + 1;
            }
        }
        return -1;
    }


    /**
     * Maps an adapter position to the first character of that app's letters, without upper-casing,
     * taking one off the position when a header is present; it is only called for app rows, never
     * for the header at 0.
     */
    public int getLetterAt(int position) {
        if (headerView == null) {
            return appList.get(position).getLetters().charAt(0);
        }

        if (headerView == null) {
            return appList.get(position).getLetters().charAt(0);
        }

        if (headerView != null) {
            return appList.get(position - 1).getLetters().charAt(0);
        }
        return appList.get(position).getLetters().charAt(0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Take off the header offset to reach the app's index in appList.
        final AddAppInfo info = appList.get(headerView == null ? position : position - 1);
        holder.nameView.setText(info.getName());
        // Rounds the icon corners with a 30-pixel radius.
        RequestOptions options1 = RequestOptions.bitmapTransform(new RoundedCorners(30));
        Glide.with(holder.itemView.getContext())
                .load(info.getIcon())
                .apply(options1)
                .into(holder.iconView);

        if (exchangeMode) {
            holder.addLayout.setVisibility(View.GONE);
            holder.addButton.setText(context.getString(R.string.exchange));
        } else {
            holder.addButton.setText(context.getString(R.string.add));
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.GONE);
            // The bottom spacer shows only on the last row. With 12 apps and no header, that is
            // position 11.
            holder.bottomView.setVisibility(getItemCount() == position + 1 ? View.VISIBLE : View.GONE);
        }

        // The heading appears only on the first row of each letter group. For rows "Apple" and
        // "Avocado", the lookup for Avocado returns Apple's position, so Avocado's heading is
        // hidden. The check relies on appList being grouped by letter.
        if (position == findPositionForLetter(Character.toUpperCase(getLetterAt(position)))) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(info.getLetters());
        } else {
            holder.letterView.setVisibility(View.GONE);
        }


        // The click does nothing unless the adapter is in exchange mode.
        holder.addButton.setOnClickListener(view -> onChangeLogoClick(info, view));
        // Detached before the stored count is restored, so any callback from setProgress does not
        // reach the listener built for the item this holder showed before.
        holder.seekBar.setOnIndicatorSeekBarChangeListener(null);
        holder.seekBar.setProgress(info.getAddNumber());
        // Captured once and changed inside the callback; the cast requires the indicator's parent
        // to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.indicatorLayout.getLayoutParams();
        holder.seekBar.setOnIndicatorSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {

            @Override
            public void onProgressChanged2(SeekBar seekBar, int progress, float offset) {
                holder.indicatorText.setText(progress + "");
                // Moves the bubble with the thumb, for example an offset of 100.6 gives a left
                // margin of 123.
                layoutParams.leftMargin = (int) offset + 23;
                holder.indicatorLayout.setLayoutParams(layoutParams);
                // Zero falls through to removal, an app already selected only has its count
                // updated, and a new app is added unless nine are already selected. A tenth
                // distinct app is refused: the bar goes back to 0 and its count is not stored.
                if (progress <= 0) {
                    // noop
                } else if (selectedList.contains(info)) {
                    // noop
                } else if (selectedList.size() >= 9) {
                    ToastUtil.showToast(context, context.getString(R.string.more_than_nine));
                    holder.seekBar.setProgress(0);
                    return;
                } else
                    selectedList.add(info);

                if (progress == 0) {
                    selectedList.remove(info);
                }
                // Stored on the item so a later bind restores the bar at the setProgress call
                // above.
                info.setAddNumber(progress);
                if (listener != null) {
                    listener.onSelectionChanged(selectedList);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The number bubble shows only while the thumb is being dragged.
                holder.indicatorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                holder.indicatorLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header row wraps the supplied view itself rather than inflating a layout.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(headerView);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_add_app, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the views of one app row. For the header, every field stays null, which is acceptable
     * because onBindViewHolder returns before touching the header.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView iconView;
        TextView letterView;

        TextView addButton;
        View addLayout;
        RelativeLayout indicatorLayout;
        TextView indicatorText;
        View bottomView;
        IndicatorSeekBar seekBar;

        public ViewHolder(View itemView) {
            super(itemView);
            if (itemView == headerView) {
                return;
            }
            letterView = itemView.findViewById(R.id.tv_app_letter);
            nameView = itemView.findViewById(R.id.tv_hot_app_name);
            addButton = itemView.findViewById(R.id.tv_hot_add_app);
            iconView = itemView.findViewById(R.id.img_hot_icon);

            addLayout = itemView.findViewById(R.id.add_layout);
            bottomView = itemView.findViewById(R.id.bottom);

            seekBar = itemView.findViewById(R.id.sbNum);
            indicatorText = itemView.findViewById(R.id.tv_indicator);
            indicatorLayout = itemView.findViewById(R.id.rl_indicator);
        }
    }

    public void setListener(AddAppListListener listener) {
        this.listener = listener;
    }

    /**
     * Reports an insert at position 0, so the existing app rows shift down by one.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    /**
     * In exchange mode, sends the app's icon on the default EventBus and then calls
     * changeLogoClickListener. That listener must be set before such a click, because it is called
     * without a null check.
     */
    private void onChangeLogoClick(AddAppInfo info, View view) {
        if (exchangeMode) {
            EventBus.getDefault().post(new ChangeLogoEvent(info.getIcon()));
            changeLogoClickListener.onLogoClick();
        }

    }

    public void setAddAppClickListener(OnAddAppClickListener onAddAppClickListener) {
        this.addAppClickListener = onAddAppClickListener;
    }

    public void setChangeLogoClickListener(OnChangeLogoClickListener changeLogoClickListener) {
        this.changeLogoClickListener = changeLogoClickListener;
    }

    /**
     * Keeps the passed list rather than a copy and rebinds every row; selectedList and the stored
     * counts are left unchanged.
     */
    public void setAppList(ArrayList<AddAppInfo> appList) {
        this.appList = appList;
        notifyDataSetChanged();
    }
}

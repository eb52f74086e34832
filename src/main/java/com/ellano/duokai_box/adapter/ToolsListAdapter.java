/*
 * Shows tool entries from an AppAdInfo list, starting at the fourth entry, in one of two layouts
 * chosen once at construction. In collapsed mode each row shows only an icon and at most four rows
 * appear. In expanded mode each row shows a title and a detail icon, and every remaining entry
 * appears; tapping the row's container passes the entry to the OnClickToolsListener. Both the item
 * count and binding rely on the offset of three set in the constructor.
 */
package com.ellano.duokai_box.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.AppAdInfo;

import java.util.List;

public class ToolsListAdapter extends RecyclerView.Adapter<ToolsListAdapter.ViewHolder> {
    private List<AppAdInfo.DataBeanX.DataBean> items;
    /**
     * Number of entries left after the skipped ones; for 10 items it is 7.
     */
    private final int count;
    private Context context;
    private boolean expanded;
    private OnClickToolsListener listener;

    public ToolsListAdapter(Context context, List<AppAdInfo.DataBeanX.DataBean> items, boolean expanded) {
        this.items = items;
        this.context = context;
        this.expanded = expanded;
        // the first three entries are not shown in this list
        this.count = items.size() - 3;
    }

    @Override
    public ToolsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ToolsListAdapter.ViewHolder viewHolder;
        View view;
        view = inflater.inflate(R.layout.item_tools, parent, false);
        viewHolder = new ToolsListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ToolsListAdapter.ViewHolder holder, int position) {
        // Row positions are shifted by three, so row 0 binds items[3]; this matches count, which
        // already subtracts those entries.
        final AppAdInfo.DataBeanX.DataBean item = items.get(position + 3);
        // Each branch sets every view's visibility explicitly, so a holder shows only the parts of
        // the mode in use.
        if (expanded) {
            holder.iconView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.toolsContainer.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.getTitle());
            Glide.with(context).load(item.getImg()).into(holder.detailIconView);
            holder.toolsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onToolClick(item);
                }
            });
        } else {
            // The collapsed branch attaches no click listener, so only expanded rows react to
            // taps.
            holder.titleView.setVisibility(View.GONE);
            holder.toolsContainer.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getImg()).into(holder.iconView);
        }
    }

    @Override
    public int getItemCount() {
        // Collapsed mode is capped at four rows only when more than four entries exist. With count
        // 7 it returns 4 collapsed and 7 expanded; with count 3 both modes return 3.
        if (count > 4) {
            if (expanded) {
                return count;
            } else {
                return 4;
            }
        } else {
            return count;
        }
    }

    public void setOnClickToolsListener(OnClickToolsListener listener) {
        this.listener = listener;
    }

    public interface OnClickToolsListener {
        void onToolClick(AppAdInfo.DataBeanX.DataBean item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        ImageView detailIconView;
        TextView titleView;
        ImageView newBadgeView;
        LinearLayout toolsLayout;
        RelativeLayout toolsContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_tools);
            detailIconView = itemView.findViewById(R.id.img_tools_detail);
            newBadgeView = itemView.findViewById(R.id.img_tools_new);
            titleView = itemView.findViewById(R.id.tv_tools);
            toolsLayout = itemView.findViewById(R.id.ll_tools);
            toolsContainer = itemView.findViewById(R.id.rl_tools);
        }
    }
}

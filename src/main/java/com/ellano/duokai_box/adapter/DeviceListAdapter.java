/*
 * Lists device entries in a RecyclerView, each showing its getJixing text and a select label. The
 * row at selectedIndex is styled as selected and every other row as selectable, while -1 leaves
 * the label's existing look unchanged. Clicking a row passes its position and entry to the
 * OnClickListener, and setSelectedIndex rebinds every row to move the selection.
 */
package com.ellano.duokai_box.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.DeviceIndexInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {
    private List<DeviceIndexInfo.DataBean.ListBean> devices = new ArrayList<>();
    /**
     * -1 means no selection, and it stops bind from restyling any label.
     */
    private int selectedIndex;
    private Context context;
    private OnClickListener clickListener;

    public DeviceListAdapter(Context context, List<DeviceIndexInfo.DataBean.ListBean> devices, int selectedIndex) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy.
        this.devices = devices;
        this.selectedIndex = selectedIndex;
    }

    public interface OnClickListener {
        void onItemClick(int position, DeviceIndexInfo.DataBean.ListBean dataBean);

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        DeviceIndexInfo.DataBean.ListBean dataBean = devices.get(position);
        holder.nameView.setText(dataBean.getJixing());
        // With -1 neither branch runs, so a recycled row keeps whatever label text and style it
        // had before.
        if (selectedIndex != -1) {
            if (position == selectedIndex) {
                holder.selectView.setTextColor(Color.parseColor("#ffffff"));
                holder.selectView.setText(context.getString(R.string.selected));
                holder.selectView.setBackgroundResource(R.drawable.shape_mn_sel);
            } else {
                holder.selectView.setTextColor(Color.parseColor("#69DBCC"));
                holder.selectView.setText(context.getString(R.string.select));
                holder.selectView.setBackgroundResource(R.drawable.bg_device);
            }
        }
        // The position is captured at bind time; the click listener must be set before any row is
        // tapped, because it is called without a null check.
        holder.itemLayout.setOnClickListener(view -> clickListener.onItemClick(position, dataBean));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Rebinds every row so both the old and the new selection are restyled.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView selectView;
        LinearLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_device);
            selectView = itemView.findViewById(R.id.tv_select);
            itemLayout = itemView.findViewById(R.id.ll_device);
        }
    }
}

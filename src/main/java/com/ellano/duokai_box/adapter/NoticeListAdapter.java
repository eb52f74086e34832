/*
 * Shows a fixed list of notices in a RecyclerView, one row per entry, with each row's time and
 * content text taken from the bean at that position. The list is handed in once through the
 * constructor and read directly by both the item count and binding, so the row count always equals
 * its current size.
 */
package com.ellano.duokai_box.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.NoticeListInfo;

import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.ViewHolder> {
    /**
     * Holds the caller's list by reference and has no setter, so the caller owns this list.
     */
    private List<NoticeListInfo.DataBean.ListBean> items;

    public NoticeListAdapter(List<NoticeListInfo.DataBean.ListBean> items) {
        this.items = items;
    }

    @Override
    public NoticeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_notice, parent, false);
        NoticeListAdapter.ViewHolder viewHolder = new NoticeListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NoticeListAdapter.ViewHolder holder, int position) {
        NoticeListInfo.DataBean.ListBean bean = items.get(position);
        holder.timeView.setText(bean.getInputtime());
        holder.contentView.setText(bean.getConent());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding only has to set text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_notice_time);
            contentView = itemView.findViewById(R.id.tv_notice_content);
        }
    }
}

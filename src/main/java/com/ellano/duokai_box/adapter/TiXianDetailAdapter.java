/*
 * Lists entries from a GetWithdrawDetailInfo response, each row showing a time and an amount. The
 * list starts empty and setItems replaces it wholesale and redraws every row. Binding reads the
 * entry at the row's position.
 */
package com.ellano.duokai_box.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.GetWithdrawDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class TiXianDetailAdapter extends RecyclerView.Adapter<TiXianDetailAdapter.ViewHolder> {
    /**
     * Empty by default, so the list shows no rows before setItems is called.
     */
    private List<GetWithdrawDetailInfo.DataBean.ListsBean> items = new ArrayList<>();
    private Context context;

    public TiXianDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public TiXianDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_tixian_detail, parent, false);
        TiXianDetailAdapter.ViewHolder viewHolder = new TiXianDetailAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TiXianDetailAdapter.ViewHolder holder, int position) {
        GetWithdrawDetailInfo.DataBean.ListsBean bean = items.get(position);
        holder.timeView.setText(bean.getTime());
        // The amount gets a leading plus sign, so a money value of 12.5 shows as "+12.5".
        holder.moneyView.setText("+" + bean.getMoney());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, then signals a full data change because
     * any row may differ.
     */
    public void setItems(List<GetWithdrawDetailInfo.DataBean.ListsBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView moneyView;

        public ViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_tixian_time);
            moneyView = itemView.findViewById(R.id.tv_tixian_money);
        }
    }
}

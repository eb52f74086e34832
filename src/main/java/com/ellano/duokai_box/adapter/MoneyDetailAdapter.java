/*
 * Shows coin earnings records, each with its description, its time and the amount with a plus sign
 * in front. setItems replaces the list and redraws every row.
 */
package com.ellano.duokai_box.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.GetCoinDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class MoneyDetailAdapter extends RecyclerView.Adapter<MoneyDetailAdapter.ViewHolder> {
    /**
     * Starts empty, so nothing shows until setItems is called.
     */
    private List<GetCoinDetailInfo.DataBean.ListsBean> items = new ArrayList<>();
    private Context context;

    public MoneyDetailAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MoneyDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_money_detail, parent, false);
        return new ViewHolder(inflate);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;
        TextView timeText;
        TextView moneyText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.tv_money_type);
            timeText = itemView.findViewById(R.id.tv_money_time);
            moneyText = itemView.findViewById(R.id.tv_money);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MoneyDetailAdapter.ViewHolder holder, int position) {
        GetCoinDetailInfo.DataBean.ListsBean data = items.get(position);
        // Text is shown as returned from the record, with no formatting.
        holder.typeText.setText(data.getInfo());
        holder.timeText.setText(data.getTime());
        // Always adds a plus sign, so a coin value of 5 is shown as "+5".
        holder.moneyText.setText("+" + data.getCoin());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list object, so later changes to it appear on the next redraw.
     */
    public void setItems(List<GetCoinDetailInfo.DataBean.ListsBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}

/*
 * Renders reward tasks as rows showing a Glide-loaded icon, title, description, coin amount, an
 * optional recommend mark and a claim button. The host fills the rows with setTasks, which swaps
 * the list and redraws everything, and registers an OnItemClickListener to handle claims. Binding
 * picks the button's text and background from the task status. A tap is forwarded to the listener
 * only for tasks whose status was 0 when the row was bound.
 */
package com.ellano.duokai_box.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.TaskListInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.ViewHolder> {
    private String tag = "TaskListAdapter";
    /**
     * Starts empty, so getItemCount returns 0 until setTasks supplies data.
     */
    private List<TaskListInfo.DataBean.TasksBean> tasks = new ArrayList<>();
    private Context context;

    public TaskListAdapter(Context context) {
        this.context = context;
    }

    private OnItemClickListener listener;

    @Override
    public TaskListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_task_list, parent, false);
        TaskListAdapter.ViewHolder viewHolder = new TaskListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TaskListAdapter.ViewHolder holder, int position) {
        final TaskListInfo.DataBean.TasksBean bean = tasks.get(position);
        Log.e(tag, "  " + bean.toString());
        final int status = bean.getStatus();
        String tick = bean.getTick();
        // The coin value gets a leading plus sign, so a coin of 50 shows as "+50".
        holder.coinView.setText("+" + bean.getCoin());
        Glide.with(context).load(bean.getIcon()).into(holder.iconView);
        holder.titleView.setText(bean.getInfo());
        holder.subView.setText(bean.getDesc());
        // Only the exact string "1" shows the recommend mark. The GONE branch matters because a
        // recycled row may still show the mark from an earlier task.
        if (tick.equals("1")) {
            holder.recommendView.setVisibility(View.VISIBLE);
        } else {
            holder.recommendView.setVisibility(View.GONE);
        }
        // Status 1 shows the already-claimed label and background; every other status shows the
        // unclaimed label and the selector background.
        if (status == 1) {
            holder.getView.setText(context.getString(R.string.has_get));
            holder.getView.setBackgroundResource(R.drawable.shape_has_lingqu_bg_6dp);
        } else {
            holder.getView.setText(context.getString(R.string.un_get));
            holder.getView.setBackgroundResource(R.drawable.selector_money_lingqu);
        }
        // The click uses the status captured at bind time, so a task whose status is neither 0 nor
        // 1 looks claimable but its taps are ignored. The listener also receives the button so it
        // can restyle it after a claim.
        holder.getView.setOnClickListener(v -> {
            if (status == 0) {
                listener.onItemClick(bean, holder.getView);
            }
        });

    }

    public void setTasks(List<TaskListInfo.DataBean.TasksBean> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(TaskListInfo.DataBean.TasksBean bean, TextView textView);
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subView;
        TextView coinView;
        ImageView recommendView;
        ImageView iconView;
        TextView getView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_task_title);
            subView = itemView.findViewById(R.id.tv_task_sub);
            coinView = itemView.findViewById(R.id.tv_task_coin);
            getView = itemView.findViewById(R.id.tv_task_get);
            iconView = itemView.findViewById(R.id.img_task_icon);
            recommendView = itemView.findViewById(R.id.img_task_recommend);
        }
    }
}

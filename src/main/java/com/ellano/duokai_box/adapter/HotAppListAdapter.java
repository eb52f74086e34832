/*
 * Lists candidate apps, each with an icon, a name and one action label. The label reads "exchange"
 * or "add" depending on the mode fixed in the constructor. Tapping the label hands that row's
 * AddAppInfo to the listener registered with setListener. The listener is read at tap time, so it
 * has to be set before the list can be tapped.
 */
package com.ellano.duokai_box.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.control.models.AddAppInfo;

import java.util.ArrayList;

public class HotAppListAdapter extends RecyclerView.Adapter<HotAppListAdapter.ViewHolder> {
    private ArrayList<AddAppInfo> apps = new ArrayList<>();
    private Context context;
    private OnAddClickListener listener;
    /**
     * Fixed at construction and only changes the button text; the tap goes to the same callback in
     * both modes.
     */
    private boolean exchangeMode;


    public HotAppListAdapter(Context context, ArrayList<AddAppInfo> apps, boolean exchangeMode) {
        this.context = context;
        // Holds the caller's list directly, and its size sets the row count.
        this.apps = apps;
        this.exchangeMode = exchangeMode;
    }

    @NonNull
    @Override
    public HotAppListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_app, parent, false);
        return new HotAppListAdapter.ViewHolder(inflate);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView addText;
        ImageView iconView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_hot_app_name);
            addText = itemView.findViewById(R.id.tv_hot_add_app);
            iconView = itemView.findViewById(R.id.img_hot_icon);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AddAppInfo item = apps.get(position);
        holder.iconView.setImageDrawable(item.getIcon());
        holder.nameText.setText(item.getName());
        // Both labels come from string resources, so the wording follows the app's locale.
        if (exchangeMode) {
            holder.addText.setText(context.getString(R.string.exchange));
        } else {
            holder.addText.setText(context.getString(R.string.add));
        }

        // Each bind sets a new click listener that captures the item, so a recycled row always
        // reports its current item.
        holder.addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddClick(item);
            }
        });

    }


    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * A later call replaces any earlier listener; only one is held.
     */
    public void setListener(OnAddClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the AddAppInfo of the row whose action label was tapped.
     */
    public interface OnAddClickListener {
        void onAddClick(AddAppInfo item);
    }
}

/*
 * Lists DockerAppData records in a RecyclerView, each row showing the app's icon, its name and a
 * switch. Toggling a row's switch writes that row's record back through
 * DockerAppDao.createOrUpdate.
 */
package com.ellano.duokai_box.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.control.models.DockerAppData;

import java.util.ArrayList;
import java.util.List;

public class ChangeVoiceAdapter extends RecyclerView.Adapter<ChangeVoiceAdapter.ViewHolder> {
    private Context context;
    /**
     * Replaced by reference in setItems.
     */
    private List<DockerAppData> items = new ArrayList<>();

    public ChangeVoiceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Drops the listener left from the record this holder showed before, before the new
        // record's listener is attached.
        holder.switchView.setOnCheckedChangeListener(null);
        DockerAppData appData = items.get(position);
        // Loads the icon from its stored path on every bind before it is shown.
        appData.loadIcon(context, appData.getIconPath());
        holder.iconView.setImageDrawable(appData.getIcon());
        holder.nameView.setText(appData.getName());
        holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the record captured at bind time for this row.
                DockerAppDao.getInstance().createOrUpdate(appData);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lock_list, parent, false);
        return new ViewHolder(view);
    }

    public void setItems(List<DockerAppData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;
        Switch switchView;
        LinearLayout deviceLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_app_icon);
            nameView = itemView.findViewById(R.id.tv_device);
            switchView = itemView.findViewById(R.id.s_button);
            deviceLayout = itemView.findViewById(R.id.ll_device);
        }
    }
}

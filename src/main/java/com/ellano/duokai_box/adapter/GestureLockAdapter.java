/*
 * Shows a list of cloned apps, each with an icon, a name and a lock switch. Flipping a switch sets
 * the app's openLock flag to 1 or 0, saves the record through DockerAppDao, redraws every row and
 * logs each stored record. setApps replaces the whole list and redraws it.
 */
package com.ellano.duokai_box.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.database.DockerAppDao;
import com.ellano.duokai_box.control.models.DockerAppData;

import java.util.ArrayList;
import java.util.List;

public class GestureLockAdapter extends RecyclerView.Adapter<GestureLockAdapter.ViewHolder> {
    /**
     * Starts empty, so the list shows no rows until setApps is called.
     */
    private List<DockerAppData> apps = new ArrayList<>();
    private Context context;

    public GestureLockAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public GestureLockAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lock_list, parent, false);
        return new GestureLockAdapter.ViewHolder(inflate);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView deviceName;
        Switch lockSwitch;
        LinearLayout deviceLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_app_icon);
            deviceName = itemView.findViewById(R.id.tv_device);
            lockSwitch = itemView.findViewById(R.id.s_button);
            deviceLayout = itemView.findViewById(R.id.ll_device);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows are recycled, so the holder may still carry the previous item's listener. Clearing
        // it first stops the setChecked calls below from firing that listener and writing another
        // app's lock state to the database.
        holder.lockSwitch.setOnCheckedChangeListener(null);
        final DockerAppData app = apps.get(position);
        // Reloads the icon from its stored path on every bind, before getIcon is read.
        app.loadIcon(context, app.getIconPath());

        holder.icon.setImageDrawable(app.getIcon());
        holder.deviceName.setText(app.getName());
        // Only the value 1 counts as locked; 0 or any other value shows the switch off.
        if (app.getOpenLock() == 1) {
            holder.lockSwitch.setChecked(true);
        } else {
            holder.lockSwitch.setChecked(false);

        }
        holder.lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    app.setOpenLock(1);
                    DockerAppDao.getInstance().createOrUpdate(app);
                } else {
                    app.setOpenLock(0);
                    DockerAppDao.getInstance().createOrUpdate(app);

                }
                // Rebinds every row, not just this one.
                notifyDataSetChanged();
                // Reads back all stored records and logs the package, user id and lock flag of
                // each under the tag APP_SQL.
                List<DockerAppData> data = DockerAppDao.getInstance().queryAll();

                for (int i = 0; i < data.size(); i++) {
                    DockerAppData dd = data.get(i);
                    Log.e("APP_SQL", i + "    pkg--" + dd.getPackageName() + "     UserId--" + dd.getUserId() + "      isLock--" + dd.getOpenLock());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Keeps the caller's list object itself, so later changes to it show up on the next bind.
     */
    public void setApps(List<DockerAppData> apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

}

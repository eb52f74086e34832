/*
 * Row model for the backup and restore lists, observable by data binding. Backup rows are filled
 * from installed app data by bindAppData. Restore rows are filled from a DockerApi.Model by
 * bindModel, which keeps the model for the later data restore but leaves the name and icon for the
 * caller to set. The selected flag, flipped by onClick, decides which rows the fragments process
 * and which of two images the src binding adapter shows.
 */
package com.ellano.duokai_box.backup;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import com.talvedor.DockerApi;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.control.models.DockerAppData;

public class BackupData extends BaseObservable {
    private static final String logTag = "BackupData";

    /**
     * Binding adapter for the src attribute in layouts: a boolean selected value picks the
     * selected or the unselected image.
     */
    @BindingAdapter("src")
    public static void setSelectedImage(ImageView view, boolean selected) {
        Log.e(logTag, "setImageViewResource: " + selected);
        view.setImageResource(selected
                ? R.mipmap.ic_zhifu_select
                : R.mipmap.ic_zhifu_nor);
    }

    /**
     * Package-private so RestoreFragment can pass it to DockerApi.restoreAppData; it stays null
     * for rows built by bindAppData.
     */
    DockerApi.Model model;
    private Drawable icon;
    private CharSequence name;
    private String packageName;
    private int dockerId;
    private boolean selected;

    public void onClick(View view) {
        Log.e(logTag, "click: " + selected);
        selected = !selected;
        // Only the selection change is announced. The plain setters notify nothing, so the name,
        // icon, id and package must be set before the row is bound.
        notifyPropertyChanged(4);
    }

    public BackupData bindModel(DockerApi.Model model) {
        this.model = model;
        packageName = model.getPackageName();
        dockerId = model.getUser();
        return this;
    }

    public BackupData bindAppData(DockerAppData appData) {
        this.packageName = appData.getPackageName();
        this.dockerId = appData.getUserId();
        this.icon = appData.getIcon();
        this.name = appData.getName();
        return this;
    }

    public int getDockerId() {
        return dockerId;
    }

    @Bindable
    public Drawable getIcon() {
        Log.e(logTag, "icon: " + icon);
        return icon;
    }

    @Bindable
    public CharSequence getName() {
        Log.e(logTag, "getName: " + name);
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    @Bindable
    public boolean isSelected() {
        Log.e(logTag, "isSelecet: " + selected);
        return selected;
    }

    public void setDockerId(int dockerId) {
        this.dockerId = dockerId;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(CharSequence name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "BackupData{" + "icon=" + icon + ", name=" + name + ", packageName='" + packageName + '\'' + ", dockerId=" + dockerId + ", isSelecet=" + selected + ", model=" + model + '}';
    }
}

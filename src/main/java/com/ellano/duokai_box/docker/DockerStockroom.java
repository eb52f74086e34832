/*
 * View model holding the virtual space's app list and a list of apps waiting to install, both as
 * LiveData. Add and remove calls edit the list currently held by appList in place, or a new empty
 * list if none is set. They then store it again through BaseViewModel.setValue, so observers are
 * notified from any thread.
 */
package com.ellano.duokai_box.docker;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.ellano.duokai_box.control.models.AddAppInfo;
import com.ellano.duokai_box.control.models.DockerAppData;

import java.util.ArrayList;
import java.util.List;

/**
 * 虚拟空间应用列表数据
 */
public class DockerStockroom extends BaseViewModel {
    public MutableLiveData<ArrayList<DockerAppData>> appList = new MutableLiveData<>();
    private MutableLiveData<ArrayList<AddAppInfo>> pendingApps = new MutableLiveData<>();

    public DockerStockroom(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns the held instance, not a copy, so a caller's edits change the list observers already
     * have.
     */
    private ArrayList<DockerAppData> getCurrentList() {
        ArrayList<DockerAppData> currentList = appList.getValue();
        if (currentList == null) {
            currentList = new ArrayList<>();
        }
        return currentList;
    }

    public void addApp(DockerAppData app) {
        ArrayList<DockerAppData> currentList = getCurrentList();
        currentList.add(app);
        setAppList(currentList);
    }

    public MutableLiveData<ArrayList<DockerAppData>> getAppList() {
        return appList;
    }

    public MutableLiveData<ArrayList<AddAppInfo>> getPendingApps() {
        return pendingApps;
    }

    public void removeApp(DockerAppData app) {
        ArrayList<DockerAppData> currentList = getCurrentList();
        // Removal matches by equals and drops only the first match; removeApps drops every element
        // equal to one in the given list.
        currentList.remove(app);
        setAppList(currentList);
    }

    public void removeApps(List<DockerAppData> apps) {
        ArrayList<DockerAppData> currentList = getCurrentList();
        currentList.removeAll(apps);
        setAppList(currentList);
    }

    public void setAppList(List<DockerAppData> appList) {
        setValue(this.appList, appList);
    }

    public void setPendingApps(ArrayList<AddAppInfo> pendingApps) {
        setValue(this.pendingApps, pendingApps);
    }
}

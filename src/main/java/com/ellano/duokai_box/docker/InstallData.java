/*
 * Payload of DockerUtil's installDataLiveData: showView plus either the list of apps being
 * installed or a map of download APKs. DockerUtil.installApps posts it with showView true and the
 * whole batch before queuing installs, and each constructor fills at most one payload, leaving the
 * other null.
 */
package com.ellano.duokai_box.docker;

import com.ellano.duokai_box.control.models.AddAppInfo;

import java.util.HashMap;
import java.util.List;

public class InstallData {
    public boolean showView;

    public List<AddAppInfo> addAppInfoList;

    public HashMap<String, AddAppInfo> downloadApks;
    public InstallData(boolean showView, List<AddAppInfo> addAppInfoList) {
        this.showView = showView;
        this.addAppInfoList = addAppInfoList;
    }

    @Override
    public String toString() {
        return "InstallWindow{" +
                "isShowView=" + showView +
                ", addAppInfoList=" + addAppInfoList +
                ", downloadApks=" + downloadApks +
                '}';
    }

    public InstallData(boolean showView) {
        this.showView = showView;
    }

    public InstallData(boolean showView, HashMap<String, AddAppInfo> downloadApks) {
        this.showView = showView;
        this.downloadApks = downloadApks;
    }
}

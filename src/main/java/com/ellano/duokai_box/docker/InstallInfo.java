/*
 * Progress record handed to InstallListener.onInstall. DockerUtil.installApp creates one per
 * queued request and reuses that same object for every notification, updating position, status,
 * message and resulting DockerAppData between calls, so a listener that keeps it sees later
 * values. queueSize is the count of installs still waiting when the request started and addNumber
 * comes from the request; with position they let isLastPosition decide whether the run has
 * finished.
 */
package com.ellano.duokai_box.docker;

import com.ellano.duokai_box.control.models.AddAppInfo;
import com.ellano.duokai_box.control.models.DockerAppData;

public class InstallInfo {
    public CharSequence name;
    /**
     * 安装第几位
     */
    int position;
    InstallStatys installStatys;
    /**
     * 安装结果信息
     */
    String msg;
    /**
     * 安装后的docker应用
     */
    DockerAppData dockerAppModel;
    int queueSize;

    public int getQueueSize() {
        return queueSize;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

    String packageName;
    int addNumber;
    AddAppInfo addAppInfo;

    public InstallInfo(String packageName, int addNumber, CharSequence name) {
        this.packageName = packageName;
        this.addNumber = addNumber;
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public InstallStatys getInstallStatys() {
        return installStatys;
    }

    public void setInstallStatys(InstallStatys installStatys) {
        this.installStatys = installStatys;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DockerAppData getDockerAppModel() {
        return dockerAppModel;
    }

    public void setDockerAppModel(DockerAppData dockerAppModel) {
        this.dockerAppModel = dockerAppModel;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getAddNumber() {
        return addNumber;
    }

    public void setAddNumber(int addNumber) {
        this.addNumber = addNumber;
    }

    public AddAppInfo getAddAppInfo() {
        return addAppInfo;
    }

    public void setAddAppInfo(AddAppInfo addAppInfo) {
        this.addAppInfo = addAppInfo;
    }

    public CharSequence getName() {
        return name;
    }

    /**
     * True when nothing is queued, the attempt is no longer START, and at most one step separates
     * position from addNumber. Example: addNumber 3, queueSize 0, SUCCESS at position 2 gives 3 -
     * 2 = 1, true; position 1 gives 2, false. A failure with three ids sets position to 3, so 3 -
     * 3 = 0 and the run ends.
     */
    public boolean isLastPosition() {
        //队列中为空才行
        return queueSize == 0 && installStatys != InstallStatys.START && addNumber - position <= 1;
    }


    @Override
    public String toString() {
        return "InstallInfo{" +
                "installStatys=" + installStatys +
                ", msg='" + msg + '\'' +
                ", dockerAppModel=" + dockerAppModel +
                ", queueSize=" + queueSize +
                ", packageName='" + packageName + '\'' +
                ", addNumber=" + addNumber +
                ", position=" + position +
                ", addAppInfo=" + addAppInfo +
                ", name=" + name +
                '}';
    }

    /**
     * Leaves packageName null and addNumber, position and queueSize at 0, so isLastPosition
     * depends only on the status.
     */
    public InstallInfo(InstallStatys installStatys, DockerAppData dockerAppModel) {
        this.installStatys = installStatys;
        this.dockerAppModel = dockerAppModel;
    }
}

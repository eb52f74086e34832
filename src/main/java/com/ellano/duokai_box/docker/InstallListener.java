/*
 * Callback DockerUtil.installApp invokes on its install thread with the shared InstallInfo.
 */
package com.ellano.duokai_box.docker;

public interface InstallListener {
    void onInstall(InstallInfo installInfo);
}

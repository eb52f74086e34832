/*
 * Callback that receives the Handler messages DockerInstallUtil relays during installs.
 */
package com.ellano.duokai_box.docker;

import android.os.Message;

/**
 * 虚拟空间安装应用监听
 */
public interface DockerInstallListener {
    void onInstallMessage(Message message);
}

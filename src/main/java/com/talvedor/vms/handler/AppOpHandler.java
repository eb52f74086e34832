/*
 * Contract for app-op state: resetting ops, reading op codes and modes, setting op flags, and
 * giving a uid's UserConfig.
 */
package com.talvedor.vms.handler;

import com.talvedor.vms.handler.pm.parser.UserConfig;

public interface AppOpHandler {
    void resetOps(int i);
    UserConfig getUserConfig(int uid);
    boolean isOpAllowed(int code);
    int[] getOpCodes();
    int getMode(int code);
    void setOpFlags(int code, boolean def, boolean mode, boolean allowedWhilePersistentLocked);
}

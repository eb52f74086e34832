package com.talvedor.vms.handler.pm.parser;

import android.os.Parcel;

import com.talvedor.app.context.AppContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * What the box records about an installed package besides what the APK says (DockerPackage):
 * where its APK is, its id in the box, whether it runs from the device's installed app (installed)
 * or in the plugin (stopped), install and update times, and one UserConfig per docker user. It is
 * saved with the package in package.ini.
 */
public class PackageConfig {
    public String packageName;
    /**
     * The package runs in the plugin package's processes (its native code needs another ABI).
     */
    public boolean stopped;
    /**
     * Path of the APK the clone runs from.
     */
    protected String apkPath;
    /**
     * The package's id in the box (app id).
     */
    protected int uid;
    /**
     * The clone runs from the APK of the app installed on the device (fast install).
     */
    protected boolean installed;
    protected long installTime;
    protected long lastUpdateTime;
    protected final TreeMap<Integer, UserConfig> userConfigs = new TreeMap<>();

    public PackageConfig() {
    }

    /**
     * Reads what writeToParcel wrote; version is the layout version of the subclass.
     */
    public PackageConfig(int version, Parcel in) {
        apkPath = in.readString();
        uid = in.readInt();
        installed = in.readInt() != 0;
        stopped = in.readInt() != 0;
        installTime = in.readLong();
        lastUpdateTime = in.readLong();
        List<UserConfig> users = in.createTypedArrayList(UserConfig.CREATOR);
        for (UserConfig user : users) {
            userConfigs.put(user.userId, user);
        }
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(apkPath);
        dest.writeInt(uid);
        dest.writeInt(installed ? 1 : 0);
        dest.writeInt(stopped ? 1 : 0);
        dest.writeLong(installTime);
        dest.writeLong(lastUpdateTime);
        dest.writeTypedList(new ArrayList<>(userConfigs.values()));
    }

    /**
     * Records a (re)install: the APK path, how it runs and its id. A new package is installed for
     * docker user 0, the id the full install reports; an upgrade keeps its users and first install
     * time.
     */
    public void update(String packageName, String apkPath, boolean installed, boolean upgrade, long time, int uid) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.installed = installed;
        this.uid = uid;
        this.lastUpdateTime = time;
        if (!upgrade || installTime == 0) {
            installTime = time;
        }
        if (userConfigs.isEmpty()) {
            setUserEnabled(0, true);
        }
    }

    /**
     * Carries the users and the first install time of the package this one replaces.
     */
    public void copyFrom(PackageConfig old) {
        if (old == null) {
            return;
        }
        userConfigs.clear();
        userConfigs.putAll(old.userConfigs);
        installTime = old.installTime;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The APK path (the clone's source dir).
     */
    public String getProcessName() {
        return apkPath;
    }

    public int getUid() {
        return uid;
    }

    /**
     * The package's id in the box (the app id part of its uids).
     */
    public int getAppId() {
        return uid;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public boolean isInstalled() {
        return installed;
    }

    public long getInstallTime() {
        return installTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * The user's record, created (not installed, not allowed) when absent; it holds the user's uid
     * in the box.
     */
    private UserConfig userConfig(int userId) {
        UserConfig config = userConfigs.get(userId);
        if (config == null) {
            config = new UserConfig(userId, userId * AppContext.PER_USER_RANGE + uid);
            userConfigs.put(userId, config);
        }
        return config;
    }

    /**
     * The package's uid in the given user's box, creating the user's record when absent.
     */
    public synchronized int getOrCreateUserConfig(int userId) {
        return userConfig(userId).uid;
    }

    public synchronized void setUserEnabled(int userId, boolean enabled) {
        userConfig(userId).enabled = enabled;
    }

    public synchronized boolean isUserEnabled(int userId) {
        UserConfig config = userConfigs.get(userId);
        return config != null && config.enabled;
    }

    public boolean isUserInstalled(int userId) {
        return isUserEnabled(userId);
    }

    public boolean isInstalledForUser(int userId) {
        return isUserEnabled(userId);
    }

    public synchronized void setUserAllowed(int userId, boolean allowed) {
        userConfig(userId).allowed = allowed;
    }

    public synchronized void setUserName(int userId, String name) {
        userConfig(userId).userName = name;
    }

    public synchronized String getUserName(int userId) {
        UserConfig config = userConfigs.get(userId);
        return config != null ? config.userName : null;
    }

    /**
     * The users the package is installed for, ascending; empty when none.
     */
    public synchronized int[] getUserIds() {
        List<Integer> ids = new ArrayList<>();
        for (UserConfig config : userConfigs.values()) {
            if (config.enabled) {
                ids.add(config.userId);
            }
        }
        int[] out = new int[ids.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ids.get(i);
        }
        return out;
    }

    /**
     * No user has the package installed any more.
     */
    public boolean isEmpty() {
        return getUserIds().length == 0;
    }

    /**
     * The lowest user the package is installed for; 0 when none.
     */
    public int getFirstUserId() {
        int[] ids = getUserIds();
        return ids.length > 0 ? ids[0] : 0;
    }

    /**
     * The lowest existing user (above 0) the package isn't installed for; past the highest one
     * when it is installed for all of them.
     */
    public synchronized int findFreeUserId(Collection<Integer> users) {
        int highest = 0;
        for (int id : new TreeSet<>(users)) {
            if (id > 0 && !isUserEnabled(id)) {
                return id;
            }
            highest = Math.max(highest, id);
        }
        return highest + 1;
    }
}

/*
 * Builds and decodes launcher shortcuts for packages run under a docker user id. createShortcut
 * and updateShortcuts pass a target intent through createProxyIntent and getDockerShortcutIntent.
 * The result is a proxy intent addressed to the host package, whose string extras carry two intent
 * URIs, the package name and the user id. The Intent constructor reads those extras back, first
 * copying older key names through fixIntent, and launcherApp then starts the result. The static
 * helpers do the same round trip for ShortcutInfo objects: they give ids the prefix
 * "package@userId_" and strip it again in getAppShortcuts.
 */
package com.talvedor;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.base.CallContext;
import com.talvedor.vms.base.RefObject;
import com.talvedor.vms.handler.DockerSystemApi;
import com.talvedor.vms.helper.BitmapUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShortCutHelp {


    CoreContext context;
    /**
     * 默认的app名
     */
    String name;
    /**
     * 默认的图标
     */
    Bitmap icon;
    /**
     * app 信息
     */
    ApplicationInfo appInfo;
    /**
     * 真实启动的 action
     */
    private Intent startIntent;
    /**
     * User id inside the container; it is part of the shortcut id and of the PendingIntent request
     * code.
     */
    private int dockerId;
    /**
     * Real intent decoded from the URI_KEY extra; only the Intent constructor sets it, and
     * launcherApp forwards it.
     */
    private Intent mIntent;
    private String packageName;


    /**
     * Looks up the package's ApplicationInfo for the given user and fills name and icon from its
     * label and icon only where the caller passed null. If loading either throws, appInfo is reset
     * to null, so updateShortcuts later returns false.
     */
    public ShortCutHelp(CoreContext context, String name, Bitmap icon, String targetPackageName, int dockerUserId) {
        this.context = context;
        this.name = name;
        this.icon = icon;
        this.packageName = targetPackageName;
        this.dockerId = dockerUserId;
        appInfo = DockerApi.getApplicationInfo(targetPackageName, 0L, dockerUserId);
        if (appInfo != null) {
            PackageManager pm = this.context.getPackageManager();
            try {
                CharSequence lable = appInfo.loadLabel(pm);
                if (name == null) {
                    this.name = lable.toString();
                }
                if (icon == null) {
                    this.icon = BitmapUtils.drawableToBitmap(appInfo.loadIcon(pm));
                }
            } catch (Throwable th) {
                appInfo = null;
            }
        }
    }

    /**
     * Sets only context, which is all getDockerShortcutIntent needs; getDockerShorcutInfo uses it
     * that way.
     */
    public ShortCutHelp(CoreContext context) {
        this.context = context;
    }

    /**
     * Decodes a proxy intent made by getDockerShortcutIntent. fixIntent runs first so extras
     * stored under older key names are copied to the current keys before they are read. A
     * malformed URI is logged and leaves startIntent or mIntent null.
     */
    public ShortCutHelp(Intent intent) {
        fixIntent(intent);
        // A missing user id falls back to 0.
        this.dockerId = intent.getIntExtra(Constants.USER_ID_KEY, 0);
        String action = intent.getStringExtra(Constants.INTENT_KEY);
        String data = intent.getStringExtra(Constants.URI_KEY);
        packageName = intent.getStringExtra(Constants.PACKAGE_KEY);
        if (action != null) {
            try {
                startIntent = Intent.parseUri(action, 0);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        if (data != null) {
            try {
                mIntent = Intent.parseUri(data, 0);
                // Clearing the selector makes resolution use this intent's own action, data and
                // component.
                mIntent.setSelector(null);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If PACKAGE_KEY is already non-empty, the intent uses current keys and is left as is.
     * Otherwise each key is matched by substring in this order: "user_id", "splash", "uri",
     * "_pkg", then an exact COMPONENT_KEY. So a key such as "old_uri_pkg" is copied to URI_KEY,
     * not PACKAGE_KEY.
     */
    private void fixIntent(Intent intent) {
        packageName = intent.getStringExtra(Constants.PACKAGE_KEY);
        if (!TextUtils.isEmpty(packageName)) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (key != null) {
                    if (key.contains("user_id")) {
                        // -1 marks a missing or non-int value, which is not written.
                        int userId = bundle.getInt(key, -1);
                        if (userId != -1) {
                            intent.putExtra(Constants.USER_ID_KEY, userId);
                        }
                    } else if (key.contains("splash")) {
                        fixOldKey(intent, bundle, key, Constants.INTENT_KEY);
                    } else if (key.contains("uri")) {
                        fixOldKey(intent, bundle, key, Constants.URI_KEY);
                    } else if (key.contains("_pkg")) {
                        fixOldKey(intent, bundle, key, Constants.PACKAGE_KEY);
                    } else if (key.equals(Constants.COMPONENT_KEY)) {
                        fixOldKey(intent, bundle, key, Constants.PACKAGE_KEY);
                    }
                }
            }
        }
    }

    /**
     * Copies a non-empty string value to correctKey. When several old keys map to the same correct
     * key, the last one visited overwrites the rest.
     */
    private void fixOldKey(Intent intent, Bundle bundle, String key, String correctKey) {
        String stringExtra = bundle.getString(key);
        if (!TextUtils.isEmpty(stringExtra)) {
            intent.putExtra(correctKey, stringExtra);
        }
    }


    /**
     * Proxy intents use the host package name followed by SHORTCUT_ACTION as their action.
     */
    public static String getShortCutAction(String packageName) {
        return packageName + Constants.SHORTCUT_ACTION;
    }

    /**
     * 代理后的Intent
     */
    public Intent createProxyIntent(int userId, ApplicationInfo launchPkg, Intent targetIntent, String targetClass) {
        // The package's launch intent fills the first parameter of getDockerShortcutIntent, so it
        // is stored under URI_KEY and becomes mIntent after decoding. The caller's targetIntent is
        // stored under INTENT_KEY and becomes startIntent. Returns null when the package has no
        // launch intent for this user.
        Intent launchIntent = DockerApi.getLaunchIntent(launchPkg.packageName, userId);
        if (launchIntent == null) {
            return null;
        }
        return getDockerShortcutIntent(launchIntent, targetIntent, launchPkg.packageName, userId, targetClass);
    }

    /**
     * Returns false when the package lookup fails or anything throws. True means only that the
     * request was handed to the system or launcher.
     */
    public boolean createShortcut(Intent targetIntent, String targetClass) {
        ApplicationInfo launchPkg = DockerApi.getApplicationInfo(packageName);
        if (launchPkg == null) {
            return false;
        }
        try {
            Intent shortcutProxyIntent = createProxyIntent(dockerId, launchPkg, targetIntent, targetClass);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The id "package@userId" gives each package one shortcut per user; for example,
                // com.a in user 2 gets "com.a@2".
                ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, packageName + "@" + dockerId)
                        .setLongLabel(name)
                        .setShortLabel(name)
                        .setIcon(Icon.createWithBitmap(icon))
                        .setIntent(shortcutProxyIntent)
                        .build();
                ShortcutManager manager = context.getSystemService(ShortcutManager.class);
                if (manager != null) {
                    // The request code packageName.hashCode() + dockerId separates users of one
                    // package, and FLAG_UPDATE_CURRENT refreshes the extras of an existing
                    // PendingIntent.
                    PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, packageName.hashCode() + dockerId, shortcutProxyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    manager.requestPinShortcut(shortcutInfo,
                            shortcutCallbackIntent.getIntentSender());
                }
            } else {
                Intent shortcut = new Intent();
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutProxyIntent);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
                // Before Android O, the legacy install broadcast carries the icon scaled to
                // 256x256.
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, BitmapUtils.zoomBitmap(icon, 256, 256));
                shortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                context.sendBroadcast(shortcut);
            }
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }


    /**
     * Builds the intent the host package receives: the action comes from getShortCutAction and
     * delivery is restricted to the host package. Both intents are serialized with toUri(0) so
     * they travel as plain string extras. targetIntent is always serialized, so it must not be
     * null; startIntent and targetClass may be null.
     */
    public Intent getDockerShortcutIntent(Intent targetIntent, Intent startIntent, String launchPkg, int userId, String targetClass) {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction(getShortCutAction(context.getPackageName()));
        intent.setPackage(context.getPackageName());
        //真正的action
        if (startIntent != null) {
            intent.putExtra(Constants.INTENT_KEY, startIntent.toUri(0));
        }
        if (targetClass != null) {
            // An explicit class in the host package takes precedence over action-based resolution.
            intent.setClassName(context.getPackageName(), targetClass);
        }
        intent.putExtra(Constants.PACKAGE_KEY, launchPkg);
        //真实的intent
        intent.putExtra(Constants.URI_KEY, targetIntent.toUri(0));
        intent.putExtra(Constants.USER_ID_KEY, userId);
        return intent;
    }

    /**
     * 创建快捷方式
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    public static ShortcutInfo buildShortcutInfo(CallContext context, String id, Icon icon, CharSequence longLabel, CharSequence shortLabel, ComponentName componentName, Intent intent, String category) {
        // Every argument except context and id is optional and skipped when null. category is a
        // "_"-joined list in the form getDockerCategories writes; "a_b_" splits into {"a","b"}
        // because split drops trailing empty strings.
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context.getContext(), id);
        if (icon != null) {
            builder.setIcon(icon);
        }
        if (longLabel != null) {
            builder.setLongLabel(longLabel);
        }
        if (shortLabel != null) {
            builder.setShortLabel(shortLabel);
        }
        if (componentName != null) {
            builder.setActivity(componentName);
        }
        if (intent != null) {
            builder.setIntent(intent);
        }
        if (category != null) {
            String[] array = category.split("_");
            builder.setCategories(new HashSet<String>(Arrays.asList(array)));
        }
        return builder.build();
    }


    @TargetApi(Build.VERSION_CODES.N_MR1)
    public Intent getDockerShortcutIntent(ShortcutInfo shortcutInfo, Intent intent, String packageName, int userId, String targetClass) {
        // The shortcut's own intent becomes the real intent. Categories and activity are added so
        // getAppShortcuts can rebuild the original ShortcutInfo.
        Intent dockerIntent = getDockerShortcutIntent(shortcutInfo.getIntent(), intent, packageName, userId, targetClass);
        dockerIntent.putExtra(Constants.CATEGORIES_KEY, getDockerCategories(shortcutInfo.getCategories()));
        dockerIntent.putExtra(Constants.COMPONENT_KEY, shortcutInfo.getActivity());
        return dockerIntent;
    }

    /**
     * Appends "_" after each category, so {a, b} gives "a_b_" in the set's iteration order. A null
     * set returns null, and then no categories are restored.
     */
    private <T> String getDockerCategories(Set<T> shortcutCategories) {
        if (shortcutCategories == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (T category : shortcutCategories) {
            sb.append(category);
            sb.append("_");
        }
        return sb.toString();
    }


    @TargetApi(Build.VERSION_CODES.N_MR1)
    public static List<ShortcutInfo> getAppShortcuts(CallContext context, List shortcutInfoList) throws Throwable {
        List<ShortcutInfo> list = new ArrayList<>();
        if (shortcutInfoList != null) {
            for (int index = shortcutInfoList.size() - 1; index >= 0 ; index--) {
                Object shortcutInfoWrapper = shortcutInfoList.get(index);
                if (shortcutInfoWrapper instanceof ShortcutInfo) {
                    ShortcutInfo shortcut = getAppShortcuts(context, (ShortcutInfo) shortcutInfoWrapper);
                    if (shortcut != null) {
                        list.add(shortcut);
                    }
                }
            }
        }
        return list;
    }
    @TargetApi(Build.VERSION_CODES.N_MR1)
    public static ShortcutInfo getDockerShorcutInfo(CallContext context, ShortcutInfo shortcutInfo) {
        Context tContext = context.getContext();
        String packageName = context.getPluginName();
        // The version code serves as the user id here and in getAppShortcuts, so both build the
        // same prefix.
        int userId = context.getVersionCode();
        Drawable drawable = null;
        try {
            Icon oldIcon = (Icon) RefObject.of(shortcutInfo, "mIcon").getValue();
            drawable = oldIcon.loadDrawable(tContext);
        } catch (Exception e) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = tContext.getApplicationInfo();
            drawable = appInfo.loadIcon(pm);
            e.printStackTrace();
        }
        Bitmap map = BitmapUtils.drawableToBitmap(drawable);
        ShortCutHelp helper = new ShortCutHelp(CoreContext.getInstance());
        Intent intent = helper.getDockerShortcutIntent(shortcutInfo, null, packageName, userId, null);
        return buildShortcutInfo(context, packageName + "@" + userId + "_" + shortcutInfo.getId(), Icon.createWithBitmap(map), shortcutInfo.getLongLabel(), shortcutInfo.getShortLabel(), null, intent, null);
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public static ShortcutInfo getAppShortcuts(CallContext context, ShortcutInfo shortcutInfo) throws URISyntaxException {
        String pkgName = context.getPluginName();
        int userId = context.getVersionCode();
        Intent intent = shortcutInfo.getIntent();
        if (intent == null) {
            return null;
        }
        String namespace = pkgName + "@" + userId + "_";
        // The prefix may appear anywhere in the id, and replace removes every occurrence of it.
        if (shortcutInfo.getId().contains(namespace)) {
            String id = shortcutInfo.getId().replace(namespace, "");
            Icon icon = null;
            try {
                icon = (Icon) RefObject.of(shortcutInfo, "mIcon").getValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent realIntent = null;
            String realIntentUri = intent.getStringExtra(Constants.URI_KEY);
            if (!TextUtils.isEmpty(realIntentUri)) {
                realIntent = Intent.parseUri(realIntentUri, 0);
            }
            ComponentName componentName = (ComponentName) intent.getParcelableExtra(Constants.COMPONENT_KEY);
            String category = intent.getStringExtra(Constants.CATEGORIES_KEY);
            return buildShortcutInfo(context, id, icon, shortcutInfo.getLongLabel(), shortcutInfo.getShortLabel(), componentName, realIntent, category);
        }
        return null;
    }

    public Intent getIntent() {
        return mIntent;
    }

    /**
     * With no launch intent, the real intent is started directly for dockerId. Otherwise the
     * launch intent is kept to the host package. An intent with no component is pinned to the host
     * package, and one naming another package returns without starting anything. The real intent
     * and the user id are added as extras.
     */
    public void launcherApp(Context context) {
        if (startIntent == null) {
            try {
                DockerSystemApi.startResolvedActivity(mIntent, dockerId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            startIntent.setSelector(null);
            ComponentName component = startIntent.getComponent();
            if (component == null) {
                startIntent.setPackage(context.getPackageName());
            } else if (!context.getPackageName().equals(component.getPackageName())) {
                return;
            }
            startIntent.putExtra(Intent.EXTRA_INTENT, mIntent);
            startIntent.putExtra("android.intent.extra.CC", dockerId);
            context.startActivity(startIntent);
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public int getUserId() {
        return dockerId;
    }

    /**
     * 更新快捷方式
     */
    public boolean updateShortcuts(Intent targetIntent, String targetClass) {
        // Requires appInfo from the five-argument constructor. The id matches createShortcut's, so
        // the update replaces the pinned shortcut. Below Android O nothing is updated, yet true is
        // returned.
        if (appInfo == null) {
            return false;
        }
        try {
            Intent shortcutProxyIntent = createProxyIntent(dockerId, appInfo, targetIntent, targetClass);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                List<ShortcutInfo> shortcutInfos = new ArrayList<>();
                ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, packageName + "@" + dockerId)
                        .setLongLabel(name)
                        .setShortLabel(name)
                        .setIcon(Icon.createWithBitmap(icon))
                        .setIntent(shortcutProxyIntent)
                        .build();
                shortcutInfos.add(shortcutInfo);
                ShortcutManager manager = context.getSystemService(ShortcutManager.class);
                if (manager != null) {
                    manager.updateShortcuts(shortcutInfos);
                }
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}

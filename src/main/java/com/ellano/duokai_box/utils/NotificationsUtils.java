/*
 * Reports whether the app may post notifications. On Android O and later it first checks the
 * NotificationManager importance. It then reads the hidden app-op for posting notifications
 * through reflection and checks it for this app's uid and package. Any reflection failure makes
 * the result false.
 */
package com.ellano.duokai_box.utils;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationsUtils {

    //判断通知管理权限
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public static boolean areNotificationsEnabled(Context context) {
        // On O and later, IMPORTANCE_NONE means notifications are blocked, so the result is false
        // without the app-op check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
        }

        try {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // OP_POST_NOTIFICATION is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // 0 equals AppOpsManager.MODE_ALLOWED; every other mode counts as disabled.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

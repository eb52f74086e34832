package com.talvedor.vms.helper;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.talvedor.vms.base.RefObject;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

@SuppressLint("SimpleDateFormat")
public class LogX {
    /**
     * Gates logcat output only. File output depends solely on writeLog.
     */
    public static boolean enabled = true;

    private static String logDir;
    // 日志文件保留天数
    private static int keepDays = 3;
    private static String logSuffix = "-log.txt";
    private static SimpleDateFormat timeFormat;
    private static SimpleDateFormat dayFormat;

    static {
        logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "logs";
        keepDays = 3;

        timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    public static void logVerbose(String tag, String msg) {
        if (enabled) Log.v(tag, msg);
        writeLog("verbose", tag, msg);
    }

    public static void logDebug(String tag, String format, Object... vals) {
        String msg = String.format(format, vals);
        if (enabled) Log.i(tag, msg);
        writeLog("debug", tag, msg);
    }

    public static void logInfo(String tag, String format, Object... vals) {
        if (enabled) Log.i(tag, String.format(format, vals));
        // The file copy receives the unformatted pattern, while logcat gets the formatted text.
        LogX.writeLog("info", tag, format);
    }

    public static void logWarn(String tag, String format, Object... vals) {
        String msg = String.format(format, vals);
        if (enabled) Log.w(tag, msg);
        LogX.writeLog("warn", tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
        LogX.writeLog("erro", tag, msg);

    }

    public static void logErrorFormatted(String tag, String format, Object... vals) {
        String msg = String.format(format, vals);
        LogX.writeLog("erro", tag, msg);
        if (enabled) Log.e(tag, msg);
    }

    public static void logVerboseFormatted(String tag, String format, Object... vals) {
        String msg = String.format(format, vals);
        writeLog("verbose", tag, msg);
        if (enabled) Log.v(tag, msg);
    }

    public static void logException(String tag, Throwable ex) {
        String msg = getStackTraceText(ex);
        LogX.writeLog("erro", tag, msg);
        if (enabled) Log.e(tag, msg);
    }

    public static void logStart(String msg) {
        // Always logs at error level under tag "erro", so these lines are visible even when lower
        // levels are filtered.
        if (enabled) Log.e("erro", "start----------debug " + msg);
        LogX.writeLog("erro", "debug", "start-log " + msg);
    }

    public static void logStackTrace(String msg) {
        // The exception is created only to capture the caller's stack and is never thrown.
        Throwable tr = new RuntimeException().fillInStackTrace();
        String text = Log.getStackTraceString(tr);

        if (enabled) Log.e("erro", "start-log: " + msg, tr);
        writeLog("erro", "debug", "start-log: " + msg + "  " + text);
    }

    // File logging is disabled.
    private static void writeLog(final String level, String tag, String msg) {
    }

    private static Date getRetentionDate() {
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        // Calendar is lenient, so a non-positive day rolls back into the previous month. On day 2,
        // day -1 is the day before the previous month's last day, exactly three days earlier.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - keepDays);
        return cal.getTime();

    }

    /**
     * 删除保留天数以外的日志数据
     */
    public static void deleteOldLog() {

        // Deletes only the one file named for the day exactly keepDays back, and looks for it in
        // the external storage root rather than logDir. Files older than that are left in place.
        String str = dayFormat.format(LogX.getRetentionDate());

        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File logfile = new File(externalStorageDirectory, str + LogX.logSuffix);

        if (logfile.exists()) logfile.delete();
    }

    public static String getStackTraceText(Throwable e) {
        return Log.getStackTraceString(e);
    }

    public static String bundleToString(Bundle b) {

        if (b == null) return null;

        // A still-parcelled Bundle's toString shows only its data size. Calling keySet unparcels
        // it, which is a side effect on b, so that the entries can be listed. The output keeps a
        // trailing comma before "]".
        Object parcelledData = RefObject.of(b, "mParcelledData").getValue();

        if (parcelledData != null) {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = b.keySet();
            final String prefix = "Bundle[";
            sb.append(prefix);
            if (keys != null) {
                for (String key : keys) {
                    sb.append(key).append('=').append(b.get(key)).append(',');

                }
            }
            sb.append("]");
            return sb.toString();
        }
        return b.toString();
    }

    /**
     * Logs only String and String[] fields declared on ApplicationInfo itself, not inherited ones
     * such as packageName. It bypasses the enabled flag. Inaccessible fields are printed as
     * exceptions and skipped.
     */
    public static void dumpApplicationInfo(ApplicationInfo appInfo) {

        Log.e("debug", "ApplicationInfo----------------------------------start--------------");
        Field[] fi = ApplicationInfo.class.getDeclaredFields();
        for (Field f : fi) {

            if (f.getType() == String[].class || f.getType() == String.class) ;
            else continue;

            if (f.getType() == String[].class) {

                try {
                    String[] list = (String[]) f.get(appInfo);
                    if (list != null) {
                        for (String l : list) {
                            Log.e("debug", "ApplicationInfo----------------array:  " + f.getName() + "  :  " + l);
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else {

                try {
                    String o = (String) f.get(appInfo);
                    Log.e("debug", "ApplicationInfo----------------  filed:  " + f.getName() + " : " + o);

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }

        }
        Log.e("debug", "ApplicationInfo----------------------------------end--------------");
    }


}

package com.ellano.duokai_box.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ellano.duokai_box.BuildConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtil {

    /**
     * Drawable to bitmap: a BitmapDrawable gives its own bitmap, any other drawable is drawn at
     * its intrinsic size (1x1 at least).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The drawable of an image file, or null when the file can't be read as one.
     */
    public static Drawable loadDrawable(String path) {
        return Drawable.createFromPath(path);
    }

    /**
     * Writes the drawable as a PNG into the icon folder under a new name and returns its path,
     * or null when it can't be written.
     */
    public static String saveDrawableToFile(Drawable drawable) {
        File file = new File(FileUtils.getIconDir(), "icon_" + System.currentTimeMillis() + ".png");
        boolean saved = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            saved = drawableToBitmap(drawable).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!saved) {
            file.delete();
            return null;
        }
        return file.getPath();
    }

    /**
     * The icon file as a bitmap for a desktop shortcut; null when there is no such file.
     */
    public static Bitmap loadShortcutIcon(String iconPath) {
        if (TextUtils.isEmpty(iconPath)) {
            return null;
        }
        return BitmapFactory.decodeFile(iconPath);
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Today in "yyyy-MM-dd".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Milliseconds of the date text read with the pattern; 0 when it doesn't parse.
     */
    public static long dateToTimestamp(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(info.loadLabel(pm));
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Context context) {
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                hideSoftInput(context, focus);
            }
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The delayed login tip is shown on the activity: it is enabled while that activity is alive.
     */
    public static boolean isLoginPromptEnabled(Activity activity) {
        return isActivityAlive(activity);
    }

    /**
     * The shortcut config's time is a Unix time in seconds; past it the shortcut's ad step
     * applies.
     */
    public static boolean isShortcutAdExpired(long time) {
        return System.currentTimeMillis() / 1000 > time;
    }

    public static boolean isEmail(String input) {
        return !TextUtils.isEmpty(input) && input.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /**
     * Mainland mobile numbers: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String input) {
        return !TextUtils.isEmpty(input) && input.matches("^1\\d{10}$");
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Colours the status bar of the activity's window.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}

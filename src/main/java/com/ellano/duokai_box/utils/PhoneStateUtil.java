/*
 * Reads device identifiers from the telephony and Wi-Fi services and keeps a random per-install
 * UUID in SharedPreferences. getDeviceIdMd5 hashes the IMEI, or a fixed placeholder when there is
 * none, together with a fixed salt string through Md5Factory.
 */
package com.ellano.duokai_box.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class PhoneStateUtil {

    public static String getDeviceIdMd5(Context context) {
        String str = "";
        String imei;
        if (!(getImei(context) == null)) {
            imei = getImei(context);
            LogUtil.log("devid getIMEI", imei);
        } else {
            imei = str;
        }
        // Devices without an IMEI all hash the same "FFFFFFFF" placeholder, so they share one
        // device id.
        if (imei.isEmpty()) {
            imei = "FFFFFFFF";
        }
        String devIdMd5 = Md5Factory.md5(imei + "YOUR_DEVICE_ID_SALT");
        LogUtil.log("devidMd5", devIdMd5);
        return devIdMd5;
    }

    public static String getImei(Context context) {
        return ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
    }

    public static String getSimSerial(Context context) {
        return ((TelephonyManager) context.getSystemService("phone")).getSimSerialNumber();
    }

    public static String getUuid(Context context) {
        // Mode 0 is MODE_PRIVATE. The UUID is generated on the first call, saved under "uuid", and
        // returned unchanged afterwards.
        SharedPreferences sharedPreferences = context.getSharedPreferences("sysCacheMap", 0);
        String uuid = null;
        if (sharedPreferences != null) {
            uuid = sharedPreferences.getString("uuid", "");
        }
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor edit = context.getSharedPreferences("sysCacheMap", 0).edit();
            edit.putString("uuid", uuid);
            edit.commit();
        }
        Log.e("getDeviceId : ", "getUUID : " + uuid);
        return uuid;
    }

    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null ? wifiManager.getConnectionInfo().getMacAddress() : null;
    }
}

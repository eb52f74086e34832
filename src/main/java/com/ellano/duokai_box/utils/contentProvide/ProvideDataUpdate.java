/*
 * Client-side helpers that read and write the provider's audio and location rows through a
 * ContentResolver, with pkgUserId as the key. saveData works as an upsert: it queries for the key,
 * then updates when a row exists and inserts when none does, and writeValues closes the cursor
 * afterwards. queryLocation builds the key itself from a package name and a user id. clearData and
 * saveData instead expect the caller to pass the combined key.
 */
package com.ellano.duokai_box.utils.contentProvide;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;

/**
 * @decrpiction 管理音频与地理位置共享数据
 */
public class ProvideDataUpdate {
    public static void clearData(Context context, String tableName, String packageName) {
        Uri constentUri = Uri.parse(HookAudioProvider.getBaseUri() + tableName);
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(constentUri, null, "pkgUserId = ?", new String[]{packageName}, null);
        // The first delete removes every row with this key; the remaining passes only step through
        // rows the cursor had already fetched.
        while (cursor.moveToNext()) {
            resolver.delete(constentUri, "pkgUserId=?", new String[]{packageName});
        }
        cursor.close();
    }

    public static void saveData(Context context, String tableName, String packageName, float value,double latitude,double longitude) {
        Uri constentUri = Uri.parse(HookAudioProvider.getBaseUri() + tableName);
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("pkgUserId", packageName);
        // value is stored only for the audio table, with tempo fixed at 1.0; latitude and
        // longitude are stored only for the location table; any other table name gets just the
        // key.
        switch (tableName){
            case HookAudioDBHelper.AUDIO_TABLE:
                values.put("pitchSemiTones", value);
                values.put("tempo", 1.0f);
                break;
            case HookAudioDBHelper.LOCATION_TABLE:
                values.put("latitude", latitude);
                values.put("longitude", longitude);
                break;
        }

        Cursor cursor = resolver.query(constentUri, null, "pkgUserId = ?", new String[]{packageName}, null);
        if (cursor.moveToNext()) {
            //数据存在就更新
            writeValues(false, constentUri, values, resolver, cursor, packageName);
        } else {
            //数据不存在就插入
            writeValues(true, constentUri, values, resolver, cursor, packageName);
        }
    }

    private static void writeValues(boolean isAdd, Uri constentUri, ContentValues values, ContentResolver resolver, Cursor cursor, String packageName) {
        if (isAdd) {
            resolver.insert(constentUri, values);
        } else {
            resolver.update(constentUri, values, "pkgUserId=?", new String[]{packageName});
        }
        cursor.close();
    }

    public static Location queryLocation(Context context, String packageName,  int userId) {
        Uri constentUri = Uri.parse(HookAudioProvider.getBaseUri() + HookAudioDBHelper.LOCATION_TABLE);
        ContentResolver resolver = context.getContentResolver();
        // Key format: package "com.example.app" with user 0 gives "com.example.app_0".
        String pkgUserId = packageName + "_" + userId;
        Cursor cursor = resolver.query(constentUri, null, "pkgUserId = ?", new String[]{pkgUserId}, null);
        if (cursor.moveToNext()) {
            // Indexes 2 and 3 follow the location table's column order of _id, pkgUserId,
            // latitude, longitude.
            double latitude = cursor.getDouble(2);
            double  longitude = cursor.getDouble(3);
            cursor.close();
            Location location = new Location("");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            return location;
        }
        cursor.close();
        return null;
    }

}

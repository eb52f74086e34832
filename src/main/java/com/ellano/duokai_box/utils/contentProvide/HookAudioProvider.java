package com.ellano.duokai_box.utils.contentProvide;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @decrpiction 音频通讯控制
 */
public class HookAudioProvider extends ContentProvider {
    //提供者的唯一标识
    public static final String AUTHORITY = "com.ellano.duokai.hookAudioProvide";

    //共享数据的URI头
    public static String BASE_URI = "content://" + AUTHORITY + "/";

    //URI匹配码
    public static final int AUDIO_CODE = 1;
    public static final int LOCATION_CODE = 2;

    //根据URI匹配对应的表
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the bare table paths match, so a URI with an extra segment, such as .../audio/5,
        // maps to no table.
        URI_MATCHER.addURI(AUTHORITY, HookAudioDBHelper.AUDIO_TABLE, AUDIO_CODE);
        URI_MATCHER.addURI(AUTHORITY, HookAudioDBHelper.LOCATION_TABLE, LOCATION_CODE);
    }

    //获取头部URI
    public static String getBaseUri() {
        // Callers append a table name to this, for example BASE_URI + "location".
        return BASE_URI;
    }

    private Context context;
    private HookAudioDBHelper dbHelper = null;
    private SQLiteDatabase database = null;

    @Override
    public boolean onCreate() {
        context = getContext();
        dbHelper = new HookAudioDBHelper(getContext());
        // The database is opened once here and then shared by every later query, insert, update
        // and delete.
        database = dbHelper.getWritableDatabase();
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        String tableName = getTableName(uri);
        return database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder, null);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        String tableName = getTableName(uri);
        database.insert(tableName, null, contentValues);
        context.getContentResolver().notifyChange(uri, null);
        // The row id returned by insert is not used, so the caller gets back the same table URI it
        // passed in.
        return uri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        String tableName = getTableName(uri);
        int count = database.delete(tableName, s, strings);
        // Observers are notified even when count is 0.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
        String tableName = getTableName(uri);
        int count = database.update(tableName, contentValues, s, strings);
        context.getContentResolver().notifyChange(uri, null);

        return count;
    }

    /***
     * 根据URI匹配到的CODE返回表名，匹配不到返回null
     */
    private String getTableName(Uri uri) {
        // Stays null for any URI the matcher rejects, and that null is then passed to the database
        // call as the table name.
        String tableName = null;
        switch (URI_MATCHER.match(uri)) {
            case AUDIO_CODE:
                tableName = HookAudioDBHelper.AUDIO_TABLE;
                break;
            case LOCATION_CODE:
                tableName = HookAudioDBHelper.LOCATION_TABLE;
                break;
        }

        return tableName;
    }
}

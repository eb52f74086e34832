/*
 * Creates the SQLite file behind the shared provider in this package, with one table of per-app
 * pitch and tempo settings and one of per-app coordinates. Both tables are keyed by a pkgUserId
 * text column, and the provider opens the file through this helper.
 */
package com.ellano.duokai_box.utils.contentProvide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @decrpiction 音频ContentProvide数据库管理
 */
public class HookAudioDBHelper extends SQLiteOpenHelper {
    //音频配置表
    public static final String AUDIO_TABLE = "audio";

    //地理位置经纬度表
    public static final String LOCATION_TABLE = "location";

    //数据库文件名称
    private static final String DB_NAME = "audio_manager.db";

    //数据库版本
    private static final int DB_VERSION = 1;

    public HookAudioDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        /***
         * PitchSemiTones 音调浮点
         * tempo  速度浮点
         * pkgUserId  包名_userId
         */
        String create_hook = "CREATE TABLE IF NOT EXISTS " +
                AUDIO_TABLE +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "pitchSemiTones TEXT," +
                "tempo TEXT," +
                "pkgUserId TEXT" +
                ")";
        // Column order fixes cursor indexes here: _id is 0, pitchSemiTones 1, tempo 2 and
        // pkgUserId 3.
        db.execSQL(create_hook);

        /***
         * pkgUserId  包名_userId
         * latitude  纬度
         * longitude  经度
         */
        String create_location = "CREATE TABLE IF NOT EXISTS " +
                LOCATION_TABLE +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "pkgUserId TEXT," +
                "latitude Double," +
                "longitude Double" +
                ")";
        // Here pkgUserId is index 1, latitude 2 and longitude 3, and queryLocation reads the
        // coordinates by those positions.
        db.execSQL(create_location);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}

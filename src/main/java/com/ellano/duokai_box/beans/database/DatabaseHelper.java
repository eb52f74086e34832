/*
 * Single app-wide ORMLite helper over the SQLite file games_aggregator.db at schema version 28.
 * getInstance builds it lazily from the application context, and the two DAO getters cache their
 * Dao objects until close clears them. onCreate makes the download and app tables, while onUpgrade
 * adds later columns to the virtual_app table one version at a time, re-fetching the DAOs after
 * each step through reset.
 */
package com.ellano.duokai_box.beans.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ellano.duokai_box.MyApplication;
import com.ellano.duokai_box.control.models.DockerAppData;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed helper.
     */
    private static volatile DatabaseHelper instance;

    private static final String DATABASE_NAME = "games_aggregator.db";
    /**
     * Raising this makes the framework call onUpgrade with the old number; a new column needs both
     * a bump here and a matching case in onUpgrade.
     */
    private static final int DATABASE_VERSION = 28;

    private Dao<ApkInfo, String> downloadDao;
    private Dao<DockerAppData, String> dockerAppDao;

    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null)
                    instance = new DatabaseHelper(MyApplication.getAppContext());
            }
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Nulls the cached DAOs so the next getter call fetches them again instead of reusing ones
     * tied to the closed connection.
     */
    @Override
    public void close() {
        super.close();
        downloadDao = null;
        dockerAppDao = null;
    }

    /**
     * Drops the UserViewModel, ApkInfo and DockerAppData tables in that order. An SQLException
     * from any drop skips the drops after it, is printed, and is not rethrown.
     */
    public void dropAllTables(ConnectionSource connectionSource,boolean ignoreErrors) {
        try {
            TableUtils.dropTable(connectionSource, UserViewModel.class, ignoreErrors);
            TableUtils.dropTable(connectionSource, ApkInfo.class, ignoreErrors);
            TableUtils.dropTable(connectionSource, DockerAppData.class, ignoreErrors);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetched on first call and cached in the field; the method is not synchronized.
     */
    public Dao<DockerAppData, String> getDockerAppDao() throws SQLException {
        if (dockerAppDao == null) {
            dockerAppDao = getDao(DockerAppData.class);
        }
        return dockerAppDao;
    }

    public Dao<ApkInfo, String> getDownloadDao() throws SQLException {
        if (downloadDao == null) {
            downloadDao = getDao(ApkInfo.class);
        }
        return downloadDao;
    }

    /**
     * An SQLException creating either table is printed and swallowed, so the DockerAppData table
     * is not created if the ApkInfo create throws.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ApkInfo.class);
            TableUtils.createTable(connectionSource, DockerAppData.class);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // each step falls through to the later ones so every missing column gets added
        switch (oldVersion+1){
            case 25:
                try {
                    // Each case has its own try, so if this ALTER throws, reset is skipped but the
                    // later cases still run.
                    getDao(DockerAppData.class).executeRaw("ALTER TABLE `virtual_app` ADD COLUMN isOpenLock INTEGER DEFAULT 0;");
                    getInstance().reset();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            case 26:
                try {
                    getDao(DockerAppData.class).executeRaw("ALTER TABLE `virtual_app` ADD COLUMN voicePos INTEGER DEFAULT 0;");
                    getDao(DockerAppData.class).executeRaw("ALTER TABLE `virtual_app` ADD COLUMN location TEXT ;");
                    getInstance().reset();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            case 27:
                try {
                    getDao(DockerAppData.class).executeRaw("ALTER TABLE `virtual_app` ADD COLUMN badgeCount INTEGER DEFAULT 0;");
                    getInstance().reset();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            case 28:
                try {
                    getDao(DockerAppData.class).executeRaw("ALTER TABLE `virtual_app` ADD COLUMN freeTime BIGINT DEFAULT 0;");
                    getInstance().reset();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
        }



    }

    /**
     * Calls the getters, which return cached DAOs when present, so only a DAO that is currently
     * null is fetched again.
     */
    public void reset() {
        try {
            downloadDao = getDownloadDao();
            dockerAppDao = getDockerAppDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}

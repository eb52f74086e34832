/*
 * Singleton access layer for DockerAppData rows, built on the DAO obtained from DatabaseHelper.
 * Each operation catches SQLException itself: createOrUpdate runs a repair routine, delete only
 * prints, quary returns null and queryAll returns an empty list. Callers therefore never receive
 * an SQLException.
 */
package com.ellano.duokai_box.beans.database;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ellano.duokai_box.MyApplication;
import com.ellano.duokai_box.control.models.DockerAppData;
import com.ellano.duokai_box.utils.DockerRepairUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DockerAppDao implements IDockerDao {
    private Dao<DockerAppData, String> dao;

    private static String TAG = "DockerAppDao";


    private static volatile DockerAppDao instance;


    public static DockerAppDao getInstance() {

        if (instance == null) {
            synchronized (DockerAppDao.class) {
                if (instance == null) {
                    instance = new DockerAppDao();
                }
            }
        }

        return instance;
    }


    /**
     * If fetching the DAO throws, dao stays null, and later calls fail with NullPointerException
     * instead of SQLException.
     */
    private DockerAppDao() {
        //链接数据库
        try {
            dao = DatabaseHelper.getInstance().getDockerAppDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }



    }


    @Override
    public void createOrUpdate(DockerAppData info) {
        try {
            Dao.CreateOrUpdateStatus status = dao.createOrUpdate(info);
            // Logs at error level even on success, recording whether the row was inserted or
            // updated and how many lines changed.
            Log.e(TAG, "createOrUpdate "+info.getPackageNameUserId() +" isCreated " + status.isCreated() + " isUpdated " + status.isUpdated() + "  " + status.getNumLinesChanged());

        } catch (SQLException e) {
            e.printStackTrace();
            // On a failed write, hands the application context to
            // DockerRepairUtil.repairDockerApps before returning.
            DockerRepairUtil.repairDockerApps(MyApplication.getAppContext());


        }
    }

    @Override
    public void delete(DockerAppData info) {
        try {
            dao.delete(info);
        } catch (SQLException e) {
            e.printStackTrace();

        }
    }

    @Override
    public DockerAppData quary(String packageNameUserId) {
        QueryBuilder<DockerAppData, String> queryBuilder = dao.queryBuilder();
        try {
            queryBuilder.where().eq("packageName_UserId",packageNameUserId);
            return queryBuilder.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<DockerAppData> queryAll() {
        try {
            // Clears the object cache first so the rows are read again rather than returned as
            // cached objects.
            dao.clearObjectCache();
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

}

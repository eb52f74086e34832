/*
 * Persists ApkInfo download records through an ORMLite Dao taken from DatabaseHelper, as a lazily
 * created process-wide singleton. Every operation catches SQLException, prints it and returns
 * normally, with null from lookups, so callers cannot tell a failed query from a missing row. save
 * and delete cast the InfoWrapper to ApkInfo, so any other subtype throws ClassCastException.
 */
package com.ellano.duokai_box.download.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ellano.duokai_box.beans.database.ApkInfo;
import com.ellano.duokai_box.beans.database.DatabaseHelper;
import com.ellano.duokai_box.download.entity.InfoWrapper;
import com.ellano.duokai_box.download.helper.DownloadDao;

import java.sql.SQLException;
import java.util.List;

public class YGDownloadDao implements DownloadDao {
	/**
	 * volatile so that the double-checked locking in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private static volatile YGDownloadDao instance;

	private Dao<ApkInfo, String> dao;
	private YGDownloadDao() {
		try {
			// If this throws, the exception is only printed and dao stays null for the life of the
			// singleton.
			this.dao = DatabaseHelper.getInstance().getDownloadDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static YGDownloadDao getInstance() {
		if (instance == null) {
			synchronized (YGDownloadDao.class) {
				if (instance == null) {
					instance = new YGDownloadDao();
				}
			}
		}
		return instance;
	}

	@Override
	public void save(InfoWrapper info) {
		try {
			// createOrUpdate inserts or updates by the String id, so saving the same record twice
			// updates it instead of adding a second row.
			dao.createOrUpdate((ApkInfo) info);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public InfoWrapper findByApkName(String name) {
		QueryBuilder<ApkInfo, String> qb = dao.queryBuilder();
		try {
			// Exact match on the apkname column. When several rows match, queryForFirst returns
			// only one of them.
			qb.where().eq("apkname", name);
			ApkInfo apkInfo = qb.queryForFirst();
			return apkInfo;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void delete(InfoWrapper info) {
		try {
			dao.delete((ApkInfo) info);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 暂停所有下载
	public void pauseAll() {
		try {
			// Rewrites rows with status 1, 2 or 7 to status 3 and the paused text, directly in
			// tbl_download. No in-memory DownloadController flag is touched. Status 1 is the value
			// DownloadOpenHelper.enqueue stores.
			dao.executeRawNoArgs("UPDATE tbl_download SET status=3,status_text='暂停' WHERE status=2 or status=7 or status=1");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<ApkInfo> findAll() {
		try {
			// Returns null, not an empty list, when the query fails.
			return dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public ApkInfo findByUrl(String url) {
		QueryBuilder<ApkInfo, String> qb = dao.queryBuilder();
		try {
			qb.where().eq("url", url);
			ApkInfo apkInfo = qb.queryForFirst();
			return apkInfo;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}

/*
 * Holds download settings (worker thread count, target directory and the DAO that persists
 * download records), built through a nested Builder. The Builder defaults to two threads and no
 * DAO. A null path falls back to a directory on external storage that is created when the class
 * loads. The constructor copies the builder values once, so later builder changes do not affect an
 * instance that is already built.
 */
package com.ellano.duokai_box.download.database;

import android.os.Environment;

import com.ellano.duokai_box.download.helper.DownloadDao;

import java.io.File;

/**
 * 下载配置
 */
public class DownloadConfigure {

	private static final String DIR_NAME = "dlapks";

	public static final String defaultPath;

	static {
		// Runs once, when the class is first loaded. defaultPath is assigned whether or not mkdirs
		// succeeds.
		File f = new File(Environment.getExternalStorageDirectory(), DIR_NAME);
		if(!f.exists()){
			f.mkdirs();
		}
		defaultPath = f.getAbsolutePath();
	}

	private DownloadDao dao;

	private final String path;

	private final int threadCount;

	public DownloadConfigure(Builder builder) {
		this.threadCount = Builder.getThreadCount(builder);
		// A null builder path means defaultPath is used. Any non-null string, including an empty
		// one, is kept as given.
		this.path = Builder.getPath(builder) == null ? defaultPath:Builder.getPath(builder);
		this.dao = Builder.getDao(builder);
	}

	public DownloadDao getDao() {
		return dao;
	}

	public String getPath() {
		return path;
	}

	public int getThreadCount() {
		return threadCount;
	}

	/**
	 * The DAO is the only setting that can change after construction; path and thread count are
	 * final.
	 */
	public void setDao(DownloadDao dao) {
		this.dao = dao;
	}
	
	public static class Builder {

		private DownloadDao dao;

		private String path;
		
		/**
		 * Two workers unless setThreadCount is called. The value is not checked here, and a zero
		 * or negative count later makes DownloadScheduler's fixed thread pool throw
		 * IllegalArgumentException.
		 */
		private int threadCount = 2;
		
		public DownloadConfigure build() {
			return new DownloadConfigure(this);
		}
		
		static DownloadDao getDao(Builder builder) {
			return builder.dao;
		}

		static String getPath(Builder builder) {
			return builder.path;
		}

		static int getThreadCount(Builder builder) {
			return builder.threadCount;
		}
		
		public Builder setDao(DownloadDao dao) {
			this.dao = dao;
			return this;
		}

		public Builder setPath(String path) {
			this.path = path;
			return this;
		}

		public Builder setThreadCount(int threadCount) {
			this.threadCount = threadCount;
			return this;
		}
	}
}

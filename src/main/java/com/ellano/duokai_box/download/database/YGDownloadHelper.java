/*
 * Configures the app's downloads: one worker thread, a VBDownloads directory on external storage,
 * and the YGDownloadDao singleton. It also offers game- and URL-keyed status queries and pause and
 * resume over the shared queue. startDownload checks an ApkInfo, skips URLs that are already
 * pending or running and items in status 7, and then enqueues a clone whose path points into the
 * download directory. On a mobile network the user must confirm before anything is queued. The
 * outcome is reported through OnResultListener.
 */
package com.ellano.duokai_box.download.database;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;

import com.ellano.duokai_box.AppManager;
import com.ellano.duokai_box.MyApplication;
import com.ellano.duokai_box.R;
import com.ellano.duokai_box.beans.database.ApkInfo;
import com.ellano.duokai_box.beans.database.Game;
import com.ellano.duokai_box.dialog.DialogHelper;
import com.ellano.duokai_box.download.entity.DownloadController;
import com.ellano.duokai_box.download.entity.InfoWrapper;
import com.ellano.duokai_box.download.helper.DownloadOpenHelper;
import com.ellano.duokai_box.utils.AppUtil;

import java.io.File;

public class YGDownloadHelper extends DownloadOpenHelper {
	private static final String dirName = "VBDownloads";
	public static final String downloadPath; // 存放文件的目录
	static {
		// Evaluated once at class load; the directory is created if it is absent.
		File dir = new File(Environment.getExternalStorageDirectory(), dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		downloadPath = dir.getAbsolutePath();
	}

	public YGDownloadHelper(Context context) {
		super(context);
	}

	@Override
	public void enqueue(InfoWrapper info) {
		super.enqueue(info);
		((ApkInfo) info).getAttribute();
	}

	@Override
	public DownloadConfigure createConfigure() {
		return new DownloadConfigure.Builder().setThreadCount(1).setPath(downloadPath).setDao(YGDownloadDao.getInstance())
				.build();
	}

	public void startDownload(final Context context, final ApkInfo apkInfo, final OnResultListener resultListener) {
		///// 检查下载合法性
		if (TextUtils.isEmpty(apkInfo.getUrl()))
			return;
		// Patterns.WEB_URL must match the whole URL. On a mismatch the user sees a toast with the
		// URL and nothing is queued.
		if (!Patterns.WEB_URL.matcher(apkInfo.getUrl()).matches()) {
			if (apkInfo.getForeignInfo() != null) {
				apkInfo.getForeignInfo().getId();
			}
			AppManager.showToast("包含非法下载链接 " + apkInfo.getUrl());
			return;
		}

		// 状态为7时不再添加到下载项
		if ( apkInfo.checkStatus(7)){
			// Items already in status 7 are left alone, as the comment above says.
			return;
		}
		// findByUrl searches the running list first, then the pending queue. For a duplicate URL
		// the existing controller has its paused, cancelled and running flags cleared, and no
		// second entry is added.
		DownloadController controller = getQueue().findByUrl(apkInfo.getUrl());
		if (controller != null) {
			controller.reset(); // 重置下载状态
			Log.d("download", "下载队列中已经存在，不要重复添加 url=" + controller.getInfo().getUrl());
			return;
		}

		// The queue receives a shallow Object.clone copy, so the caller's apkInfo object never
		// enters the queue itself.
		final ApkInfo copy = (ApkInfo) apkInfo.clone();
		String name = new File(apkInfo.getUrl()).getName();
		copy.setPath(new File(getConfigure().getPath(), name).getPath());
		if (apkInfo.getApkName() != null) {
			copy.setApkName(apkInfo.getApkName());
		} else {
			copy.setApkName(name);
		}
		copy.setCreateTime(System.currentTimeMillis());
		// refresh copies from the clone onto the original: status, byte counts, path, speed, URL
		// and tag. The caller's apkInfo therefore now carries the new path.
		copy.refresh(apkInfo);
		if (AppUtil.isMobileNetwork(MyApplication.getAppContext())) {
			// Here enqueue and onSuccess run only from the confirm button; the other button
			// reports onCancel and queues nothing.
			DialogHelper.showYesNoDialog(context, false, context.getString(R.string.wifi_download_t),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//传备份数据
							enqueue(copy);
							if (resultListener != null) {
								resultListener.onSuccess();
							}
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (resultListener != null) {
								resultListener.onCancel();
							}
						}
					});
		} else {
			//传备份数据
			enqueue(copy);
			if (resultListener != null) {
				resultListener.onSuccess();
			}
		}
	}

	public boolean isQueued(Game game) {
		// A game's downfile URL is its key in the queue.
		DownloadController ret = getQueue().findQueueByUrl(game.getDownfile());
		return ret != null;
	}

	public boolean isRunning(Game game) {
		DownloadController ret = getQueue().findRunningByUrl(game.getDownfile());
		return ret != null;
	}

	public boolean hasStatus(Game game, int stutus) {
		DownloadController ret = getQueue().findByUrl(game.getDownfile());
		if(ret != null) {
			return ret.getInfo().checkStatus(stutus);
		}
		return  false;
	}

	/**
	 * Returns 0 when the URL is neither running nor pending.
	 */
	public int getStatus2(Game game) {
		DownloadController ret = getQueue().findByUrl(game.getDownfile());
		if(ret != null) {
			return ret.getInfo().getStatus();
		}
		return  0;
	}

	/**
	 * 暂停
	 */
	public void pause(Game game) {
		// Only sets the paused flag on the matching controller; nothing is removed from the queue,
		// and an unknown URL is ignored.
		getQueue().setPause(game.getDownfile());
	}
	public void pauseByUrl(String url) {
		getQueue().setPause(url);
	}

	/**
	 * 继续
	 */
	public void resume(Game game) {
		// Clears the paused flag. A URL that is neither running nor pending is ignored.
		getQueue().setResume(game.getDownfile());
	}

	public interface OnResultListener {
		void onSuccess();

		void onCancel();
	}

}

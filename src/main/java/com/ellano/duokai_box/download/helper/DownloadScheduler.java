/*
 * Runs downloads from a DownloadQueue on a fixed-size thread pool. A dedicated take thread blocks
 * on the queue and, for each controller, submits a Downloader built with the shared broadcast and
 * DAO. The downloader's finish callback removes the controller from the running list. stop pauses
 * every controller, sets the stopped flag and interrupts the take thread, which then leaves its
 * loop and shuts the pool down.
 */
package com.ellano.duokai_box.download.helper;

import android.util.Log;

import com.ellano.duokai_box.download.Downloader;
import com.ellano.duokai_box.download.entity.DownloadController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 下载调度器
 */
public class DownloadScheduler {

	// 下载队列
	private DownloadQueue queue;

	// 下载线程池
	private ExecutorService executor;

	// 下载广播
	private DownloadBroadcast broadcast;

	// 下载数据访问
	private DownloadDao dao;

	// 下载线程数
	private int threadCount = 1;

	// 获取下载任务线程
	private Thread takeThread = null;

	// check下载任务线程
	private Thread checkThread = null;

	/**
	 * volatile so the take thread sees the flag that stop sets from another thread.
	 */
	private volatile boolean stopped = false;

	private Map<String, Future> futures = new HashMap<>();

	private Runnable takeTask = () -> {
		while (true) {
			if (stopped) {
				break;
			}
			Log.e("mydl", "获取下载信息");
			// Blocks; after an interrupt it returns null, and the loop goes back to the stopped
			// check.
			DownloadController controller = queue.take();
			if (controller == null) {
				continue;
			}
			Log.e("mydl","从队列中取得 url="+controller.getInfo().getUrl());
			executor.submit(newDownloader(controller));
		}
		// shutdown accepts no new tasks but lets downloads already submitted run to completion.
		executor.shutdown();
		Log.e("mydl", "take线程结束");
	};

	private Runnable checkTask = ()->{
		while (true) {
			if (stopped) {
				break;
			}
			checkFutures();
		}
		Log.e("download-scheduler", "check线程结束");
	};

	public DownloadScheduler(int threadCount, DownloadQueue queue, DownloadBroadcast broadcast, DownloadDao dao) {
		this.threadCount = threadCount;
		this.queue = queue;
		this.broadcast = broadcast;
		this.dao = dao;
		// Throws IllegalArgumentException when threadCount is zero or negative.
		this.executor = Executors.newFixedThreadPool(threadCount);
		takeThread = new Thread(takeTask);
	}

	/**
	 * Handles at most one entry per call: the first done future whose URL is still running is
	 * cleared from both the running list and the map.
	 */
	private synchronized void checkFutures() {
		for(Map.Entry<String, Future> entry : futures.entrySet()) {
			String url = entry.getKey();
			DownloadController controller = queue.findRunningByUrl(url);
			if (controller != null && entry.getValue().isDone()) {
				Log.e("download-scheduler", "线程执行结束 url=" + controller.getInfo().getUrl());
				queue.removeRunning(controller);
				futures.remove(url);
				break;
			}
		}
	}

	private Downloader newDownloader(DownloadController controller) {
		Downloader download = new Downloader(broadcast, dao, controller);
		download.setListener(new Downloader.OnListener() {
			@Override
			public void onFinished() {
				if (controller != null) {
					queue.removeRunning(controller);
				}
			}

		});
		return download;
	}

	public void noop() {
	}

	/**
	 * 设置dao
	 */
	public void setDao(DownloadDao dao) {
		// Only downloaders created after this call get the new DAO, since each one receives it at
		// construction.
		this.dao = dao;
	}

	/**
	 * 开始线程
	 */
	public void start() {
		Thread takeThread = this.takeThread;
		// A Thread can be started only once, so a second start call throws
		// IllegalThreadStateException.
		if (takeThread != null) {
			takeThread.start();
		}
	}

	private synchronized void putFuture(DownloadController controller, Future f) {
		futures.put(controller.getInfo().getUrl(), f);
	}

	/**
	 * 停止线程
	 */
	public void stop() {
		queue.setAllPause();
		// The flag is set before the interrupt, so the woken take thread sees it and exits instead
		// of blocking again.
		stopped = true;
		takeThread.interrupt();
	}

}

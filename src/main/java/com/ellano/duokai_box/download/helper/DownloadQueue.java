/*
 * Blocking FIFO of pending downloads plus a synchronized list of those handed out to run, with the
 * URL treated as a key across both. offer rejects a controller whose URL is already pending or
 * running, and raises the global download count. take moves a controller into the running list,
 * and removeRunning takes it out and lowers the count. Lookups and the pause, resume and cancel
 * helpers check running items first, then pending ones.
 */
package com.ellano.duokai_box.download.helper;

import android.util.Log;

import com.ellano.duokai_box.download.entity.DownloadController;
import com.ellano.duokai_box.download.entity.InfoWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 下载队列
 */
public class DownloadQueue extends LinkedBlockingQueue<DownloadController> {

	/** 运行中的线程队列 */
	protected final List<DownloadController> runningList = Collections.synchronizedList(new ArrayList<>());
	
	public DownloadController findByUrl(String url) {
		DownloadController controller = findRunningByUrl(url);
		if (controller == null) {
			controller = findQueueByUrl(url);
		}
		return controller;
	}

	public DownloadController findQueueByUrl(String url) {
		// Iterating a LinkedBlockingQueue is weakly consistent: it does not throw during a
		// concurrent offer or take, but it may miss those changes.
		for (DownloadController controller : this) {
			InfoWrapper wrapper = controller.getInfo();
			if (wrapper != null && wrapper.getUrl().equals(url)) {
				return controller;
			}
		}
		return null;
	}

	public DownloadController findRunningByUrl(String url) {
		// Iterating a synchronizedList requires holding its lock by hand.
		synchronized (runningList) {
			for (DownloadController controller : runningList) {
				InfoWrapper wrapper = controller.getInfo();
				if (wrapper != null && wrapper.getUrl().equals(url)) {
					return controller;
				}
			}
		}
		return null;
	}

	public List<DownloadController> getRunningList() {
		// This is the live synchronized list, so callers that iterate it must lock it as
		// findRunningByUrl does.
		return runningList;
	}

	public void removeRunning(DownloadController control) {
		runningList.remove(control);
		// The count is lowered even when control was not in the list, for example on a second call
		// for the same download; decrement stops at zero.
		DownloadCountSupport.getInstance().decrement();
	}

	public void setAllCancel() {
		synchronized (runningList) {
			for (DownloadController controller : runningList) {
				controller.setCancelled(true);
			}
		}
		// Pending items are flagged too but stay in the queue until they are taken.
		for (DownloadController controller : this) {
			controller.setCancelled(true);
		}
	}

	public void setAllPause() {
		synchronized (runningList) {
			for (DownloadController controller : runningList) {
				controller.setPaused(true);
			}
		}
		for (DownloadController controller : this) {
			controller.setPaused(true);
		}
	}

	public void setCancel(String url) {
		DownloadController controller = findByUrl(url);
		if (controller != null) {
			controller.setCancelled(true);
		}
	}

	/**
	 * 设置暂停
	 */
	public void setPause(String url) {
		DownloadController controller = findByUrl(url);
		if (controller != null) {
			controller.setPaused(true);
		}
	}

	public void setResume(String url) {
		DownloadController controller = findByUrl(url);
		if (controller != null) {
			controller.setPaused(false);
		}
	}

	@Override
	public boolean offer(DownloadController controller) {
		InfoWrapper info = controller.getInfo();
		DownloadController ret = findByUrl(info.getUrl());
		// 如果存在该url
		if (ret != null) {
			Log.e("download", "该链接已经存在队列，无需重复添加。url=" + info.getUrl());
			return false;
		}
		// The count rises before super.offer. This queue is unbounded, so super.offer returns
		// true.
		DownloadCountSupport.getInstance().increment();
		return super.offer(controller);
	}

	@Override
	public DownloadController take() {
		DownloadController controller = null;
		try {
			// Blocks until an item is available. An interrupt, as sent by DownloadScheduler.stop,
			// is printed and null is returned; catching InterruptedException leaves the thread's
			// interrupt status cleared.
			controller = super.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (controller != null) {
			// Added to the running list before it is returned, so findByUrl keeps seeing the URL
			// during the handoff.
			runningList.add(controller);
		}
		return controller;
	}
}

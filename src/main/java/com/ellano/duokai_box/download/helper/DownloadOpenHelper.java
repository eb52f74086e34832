/*
 * Wires the download framework together when constructed. It asks the subclass for a
 * configuration, builds the queue, the broadcast and the scheduler, and starts the scheduler at
 * once. enqueue marks the info as status 1, saves it through the DAO if there is one, and hands a
 * new controller to the queue, where the scheduler's take thread picks it up.
 */
package com.ellano.duokai_box.download.helper;

import android.content.Context;

import com.ellano.duokai_box.download.DownloadBroadcastReceiver;
import com.ellano.duokai_box.download.database.DownloadConfigure;
import com.ellano.duokai_box.download.entity.DownloadController;
import com.ellano.duokai_box.download.entity.InfoWrapper;

/**
 * 自定义下载助手
 */
public abstract class DownloadOpenHelper {

	private DownloadConfigure configure;

	private DownloadQueue queue;

	private DownloadScheduler scheduler;

	private DownloadBroadcast broadcast;

	public DownloadOpenHelper(Context context) {
		// 创建配置
		configure = createConfigure();

		// createConfigure runs inside this constructor, so subclass instance fields are not yet
		// set. A null result falls back to the Builder defaults: two threads, defaultPath and no
		// DAO.
		if (configure == null) {
			configure = new DownloadConfigure.Builder().build();
		}

		// 创建队列
		queue = new DownloadQueue();

		// 下载广播
		broadcast = new DownloadBroadcast(context.getApplicationContext());

		// 下载调度器
		scheduler = new DownloadScheduler(configure.getThreadCount(), queue, broadcast, configure.getDao());

		// 开始下载
		scheduler.start();
	}

	/**
	 * 添加下载到队列
	 */
	public void enqueue(InfoWrapper info) {
		// Status and save happen before the queue checks for duplicates, so a duplicate URL still
		// has its record saved with status 1 even when offer rejects it.
		info.setStatus(1);

		// 可以选择保存下载信息
		if (configure.getDao() != null) {
			configure.getDao().save(info);
		}
		DownloadController ctrl = new DownloadController(info);

		queue.offer(ctrl);
	}

	/**
	 * 停止调度器
	 */
	public void stop() {
		scheduler.stop();
	}

	/**
	 * 子类需要实现, 设置下载缓存路径/缓存线程大小/数据库操作Dao等
	 */
	public abstract DownloadConfigure createConfigure();

	public DownloadConfigure getConfigure() {
		return configure;
	}

	public DownloadQueue getQueue() {
		return queue;
	}

	/**
	 * 获得调度器
	 */
	public DownloadScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * 注册下载广播
	 */
	public void registerReceiver(DownloadBroadcastReceiver receiver) {
		this.broadcast.register(receiver);
	}

	public void setConfigure(DownloadConfigure configure) {
		// Only enqueue and getConfigure see the replacement; the queue and scheduler keep what
		// they were built with.
		this.configure = configure;
	}

	/**
	 * 取消注册
	 */
	public void unregisterReceiver(DownloadBroadcastReceiver receiver) {
		this.broadcast.unregister(receiver);
	}

}

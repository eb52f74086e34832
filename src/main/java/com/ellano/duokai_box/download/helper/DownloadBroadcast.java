/*
 * Wraps LocalBroadcastManager to announce download state changes inside the app process. send puts
 * the InfoWrapper into an Intent under EXTRA_INFO with one of six action strings, and register
 * subscribes a DownloadBroadcastReceiver to all six. Local broadcasts stay inside this process, so
 * other apps neither receive nor send them.
 */
package com.ellano.duokai_box.download.helper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ellano.duokai_box.download.DownloadBroadcastReceiver;
import com.ellano.duokai_box.download.entity.InfoWrapper;

/**
 * 下载广播相关
 */
public class DownloadBroadcast {

	/**
	 * Extra key under which send stores the wrapper.
	 */
	public final static String EXTRA_INFO = "info";

	public final static String ACTION_RUNNING = "action.download.RUNNING";
	public final static String ACTION_PAUSED = "action.download.PAUSED";
	public final static String ACTION_COMPLETED = "action.download.COMPLETED";
	public final static String ACTION_FAILURE = "action.download.FAILURE";
	public final static String ACTION_CANCELLED = "action.download.CANCELLED";
	public final static String ACTION_RELEASE = "action.download.RELEASE";

	private final LocalBroadcastManager broadcastManager;

	public DownloadBroadcast(Context context) {
		// The context is used only to reach the process-wide manager; DownloadOpenHelper passes
		// the application context.
		this.broadcastManager = LocalBroadcastManager.getInstance(context);
	}
	
	public void register(DownloadBroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_COMPLETED);
		filter.addAction(ACTION_FAILURE);
		filter.addAction(ACTION_PAUSED);
		filter.addAction(ACTION_RUNNING);
		filter.addAction(ACTION_CANCELLED);
		filter.addAction(ACTION_RELEASE);
		// Every registered receiver gets all six actions and must tell them apart by the Intent
		// action.
		this.broadcastManager.registerReceiver(receiver, filter);
	}
	
	public void send(String action, InfoWrapper wrapper) {
		Intent intent = new Intent(action);
		// Stored through the Serializable overload of putExtra, since InfoWrapper implements
		// Serializable.
		intent.putExtra(EXTRA_INFO, wrapper);
		broadcastManager.sendBroadcast(intent);
	}
	
	public void unregister(DownloadBroadcastReceiver receiver) {
		broadcastManager.unregisterReceiver(receiver);
	}
	
}

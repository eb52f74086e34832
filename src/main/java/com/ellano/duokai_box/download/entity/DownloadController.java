/*
 * Pairs one InfoWrapper with running, paused and cancelled flags that the queue and helpers set
 * and other code reads. All three flags start false and change only through their setters or
 * reset.
 */
package com.ellano.duokai_box.download.entity;

public class DownloadController {

	private InfoWrapper info;

	private boolean running = false; // 是否运行中
	private boolean paused = false;  // 是否已暂停
	private boolean cancelled = false; // 是否已取消

	public DownloadController(InfoWrapper info) {
		setInfo(info);
	}

	/**
	 * 获取下载器携带的对象, 如果没有返回null
	 */
	@SuppressWarnings("unchecked")
	public <T> T getAttribute(){
		// The cast is unchecked: T is whatever the caller assigns to, so a mismatched type fails
		// at the caller with ClassCastException.
		return info == null ? null:(T) info.getAttribute();
	}

	/**
	 * {@link InfoWrapper}, 包含下载器的加载的信息
	 */
	public InfoWrapper getInfo() {
		return info;
	}

	/**
	 * 是否已经取消
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * 是否已暂停
	 */
	public boolean isPaused() {
		return paused;
	}

	/**
	 * 是否已处于运行中
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * 设置下载器携带的对象
	 */
	public <T> void setAttribute(T attr) {
		// Silently does nothing when info is null.
		if (info != null) {
			info.setAttribute(attr);
		}
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	/**
	 * 重置状态
	 */
	public void reset() {
		// Clears all three flags. YGDownloadHelper uses this when a URL that is already known is
		// requested again.
		setPaused(false);
		setCancelled(false);
		setRunning(false);
	}

	public void setInfo(InfoWrapper info) {
		this.info = info;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}
}

/*
 * Abstract description of one download (URL, path, byte counts, speed, status and an attached
 * attribute) whose storage the subclasses provide. It is Serializable so it can travel as a
 * broadcast Intent extra, and Cloneable so callers can work on a copy. refresh then pushes that
 * copy's state onto another instance.
 */
package com.ellano.duokai_box.download.entity;

import java.io.Serializable;

public abstract class InfoWrapper<T> implements Serializable ,Cloneable {

	/**
	 * A fixed serialVersionUID keeps serialized forms readable across builds as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -4547908333857661452L;
	private String tag;

	/**
	 * 检查当前下载状态
	 * 
	 * @return 当前状态和参数状态是否一致
	 */
	public boolean checkStatus(int status) {
		return getStatus() == status;
	}

	/**
	 * Shallow copy through Object.clone. Any nested object, such as the attribute, is shared
	 * between the original and the copy.
	 */
	public Object clone() {
		Object result = null;
		try {
			result = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return result;
	};
	public abstract T getAttribute();

	public abstract long getCurrentBytes();

	public String getTag() {
		return tag;
	}

	public abstract long getTotalBytes();

	public abstract String getPath();

	public abstract float getSpeed();

	public abstract int getStatus();

	public abstract String getUrl();

	/**
	 * Copies from this object onto source, not the other way round. The attribute is not copied,
	 * and a null source does nothing.
	 */
	public void refresh(InfoWrapper<?> source) {
		if (source != null) {
			source.setStatus(getStatus());
			source.setCurrentBytes(getCurrentBytes());
			source.setPath(getPath());
			source.setSpeed(getSpeed());
			source.setTotalBytes(getTotalBytes());
			source.setUrl(getUrl());
			source.setTag(getTag());
		}
	}

	public abstract void setAttribute(T attr);

	public abstract void setCurrentBytes(long currentBytes);

	public void setTag(String tag) {
		this.tag = tag;
	}

	public abstract void setTotalBytes(long totalBytes);

	public abstract void setPath(String path);

	public abstract void setSpeed(float speed);

	public abstract void setStatus(int status);

	public abstract void setUrl(String url);
}

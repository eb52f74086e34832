package com.ellano.duokai_box.beans.database;

/**
 * Texts of the download states Downloader and the helpers set: 0 none, 1 waiting, 2 running,
 * 3 paused, 4 completed, 5 failed, 6 installed, 7 released (cancelled).
 */
public class DownloadStatus {
    public static final String[] STATUS_TEXT = {
            "未下载", "等待中", "下载中", "已暂停", "已完成", "下载失败", "已安装", "已取消"
    };
}

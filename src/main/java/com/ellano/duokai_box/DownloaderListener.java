/*
 * Callback interface that receives the path of a finished download.
 */
package com.ellano.duokai_box;

public interface DownloaderListener {
    public void onDownloadComplete(String path);
}

package com.ellano.duokai_box.model;

/**
 * Download callbacks.
 */
public class DownloadModel {

    public interface DownloadListener {
        void onDownloadComplete();
    }
}

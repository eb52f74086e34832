/*
 * Wraps a File for display, exposing its name and whether it is a directory, and hands the file to
 * the listener on select. select throws if the listener is null.
 */
package com.ellano.duokai_box.backup;

import java.io.File;

public class FileModel {
    File file;
    SelectFileListener listener;

    public FileModel(File file, SelectFileListener listener) {
        this.file = file;
        this.listener = listener;
    }

    public String getFileName() {
        return file.getName();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public void select() {
        listener.onFileSelected(file);
    }
}

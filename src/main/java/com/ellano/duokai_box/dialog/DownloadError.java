/*
 * Holds one error message, set at construction and read back through getMessage.
 */
package com.ellano.duokai_box.dialog;

public class DownloadError {

    String message;

    public DownloadError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

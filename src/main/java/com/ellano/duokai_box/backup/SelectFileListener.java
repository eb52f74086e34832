/*
 * Callback that FileModel.select calls with its wrapped file.
 */
package com.ellano.duokai_box.backup;

import java.io.File;

public interface SelectFileListener {
    void onFileSelected(File file);
}

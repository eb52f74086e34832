/*
 * Copies one file from the app's assets to a device path in 1024-byte chunks and closes both
 * streams in finally blocks. An IOException is printed rather than thrown, so callers cannot tell
 * whether the copy succeeded.
 */
package com.ellano.duokai_box.utils;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtils {

    /**
     * 将Asset里的文件写入设备的一个路径里
     * @param context
     * @param assetsFileName
     * @param newFile
     */
    public static void copyAsset(Activity context, String assetsFileName, String newFile) {
        try {
            InputStream in = null;
            OutputStream out = null;

            in = context.getAssets().open(assetsFileName);
            try {
            if (in != null) {
                File outFile = new File(newFile);
                // createNewFile does nothing if the file already exists. FileOutputStream then
                // truncates it, so any earlier content is replaced.
                outFile.createNewFile();
                out = new FileOutputStream(outFile);
                try {
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            }
            } finally {
                in.close();
            }



        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

package com.talvedor.vms.helper;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
    /**
     * Uses the hidden Class.getDex through reflection to write the dex containing the
     * application's class. Every failure is logged and swallowed, so the caller cannot tell
     * whether the file was written.
     */
    public static void saveDex(Application application, String path) {
        //first get the classLoader of application
        //then get the com.android.dex.Dex class
        //then get the getBytes methods
        //and invoke it
        try {
            ClassLoader loader = application.getClassLoader();
            Class cls = loader.loadClass("com.android.dex.Dex");
            Method md = cls.getDeclaredMethod("getBytes");
            Object dex = application.getClassLoader().loadClass("java.lang.Class").getDeclaredMethod("getDex").invoke(application.getClass());
            byte[] bt = (byte[]) md.invoke(dex);
            if (null != bt) {
                FileUtils.writeBytes(bt, path);
            }
        } catch (Exception e) {
            LogX.logStart("DexDrag  erro " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Takes ownership of fIn: it is closed on success and failure alike. dest is truncated or
     * created.
     */
    public static boolean copyFile(FileInputStream fIn, File dest) {
        FileOutputStream fos = null;
        FileChannel fcin = null;
        FileChannel fcout = null;
        try {
            fos = new FileOutputStream(dest);
            fcin = fIn.getChannel();
            fcout = fos.getChannel();
            fcin.transferTo(0, fcin.size(), fcout);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                fIn.close();
                if (fcin != null) {
                    fcin.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (fcout != null) {
                    fcout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Replaces any existing file at path. An IOException is printed, not rethrown.
     */
    public static void writeBytes(byte[] content, String path) {
        OutputStream os = null;
        try {
            os = new FileOutputStream(path);
            os.write(content);
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when sanitising changes nothing. Null, empty, "." and ".." all fail because they
     * map to "(invalid)" or are null. "a/b" also fails because it becomes "a_b".
     */
    public static boolean isSafeFileName(String name) {
        if (name == null) {
            return false;
        } else {
            String sanitized = sanitizeFileName(name);
            return name.equals(sanitized);
        }
    }

    public static String sanitizeFileName(String name) {
        if (!TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)) {
            StringBuilder sanitized = new StringBuilder(name.length());

            for (int i = 0; i < name.length(); ++i) {
                char c = name.charAt(i);
                if (isSafeChar(c)) {
                    sanitized.append(c);
                } else {
                    sanitized.append('_');
                }
            }

            return sanitized.toString();
        } else {
            return "(invalid)";
        }
    }

    /**
     * Rejects only NUL and '/' (47), the two characters a path name component cannot hold.
     */
    private static boolean isSafeChar(char c) {
        return c != 0 && c != 47;
    }

    /**
     * Children must go first because File.delete fails on a non-empty directory. A null list (I/O
     * error) skips the children, and failed deletes are silently ignored.
     */
    public static void deleteRecursively(File fileOrDir) {
        if (fileOrDir.isDirectory()) {
            String[] children = fileOrDir.list();
            if (children != null) {
                for (String child : children) {
                    deleteRecursively(new File(fileOrDir, child));
                }
            }
        }
        fileOrDir.delete(); // Delete the empty dir, or the file.
    }

    public static void deletePath(String path) {
        deleteRecursively(new File(path));
    }

    // return file size
    public static long getZipEntrySize(String sourceApk, String fileName) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceApk);

            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory() && entry.getName().equals(fileName)) {
                    return entry.getSize();
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("unzip " + sourceApk + "  file: " + fileName + "failed");
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Copies only the top-level classes.dex to dexDir/classes.dex, overwriting any earlier copy.
     * Returns its absolute path, or null when the entry is absent or extraction fails.
     */
    public static String extractDex(String dexDir, String sourceApk) {
        File sourceZipFile = new File(sourceApk);
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceZipFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                if (!entry.getName().equals("classes.dex")) {
                    continue;
                }
                Log.e("dexload address ", "dex file size: " + Long.toHexString(entry.getSize()) + "  compressSize: " + Long.toHexString(entry.getCompressedSize()));
                Log.e("ActivityHooker", "dex file " + entry.getName());
                File file = new File(dexDir + "/" + entry.getName());
                file.createNewFile();

                InputStream in = zipFile.getInputStream(entry);
                FileOutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                while (true) {
                    int count = in.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    out.write(buffer, 0, count);
                }
                out.close();
                in.close();
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            Log.e("ActivityHooker", "unzip file failed");
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}

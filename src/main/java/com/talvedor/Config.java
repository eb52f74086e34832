/*
 * Persists the package name of the system WebView provider as JSON. save resolves the name through
 * WebViewHandler and writes a Config with Gson, and load reads it back. load returns null when the
 * file is missing or cannot be read, and getWebViewPackageName returns an empty string on any
 * failure or when no provider is found.
 */
package com.talvedor;

import android.content.pm.PackageInfo;

import com.talvedor.vms.android.WebViewHandler;
import com.talvedor.vms.base.RefObject;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

public class Config {
    public String webViewPackageName;

    public static String getWebViewPackageName() {
        try {
            //强制 init
            WebViewHandler.setWebViewSupported(true);
            Object webViewProvider = WebViewHandler.getWebViewProvider();

            if (webViewProvider != null) {
                // Reads the provider's packageInfo field reflectively; a null PackageInfo throws
                // here and ends in the empty-string fallback below.
                PackageInfo packageInfo = (PackageInfo) RefObject.ofField(webViewProvider, "packageInfo").getValue();
                return packageInfo.packageName;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Config load(File file) {
        if (!file.exists())
            return null;
        try (FileReader reader = new FileReader(file)) {
            return new Gson().fromJson(reader, Config.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A missing parent directory makes PrintWriter throw FileNotFoundException, which is only
     * printed, so no file is written.
     */
    public static void save(File file) {
        try {
            final PrintWriter out = new PrintWriter(file);
            Config config = new Config(getWebViewPackageName());
            out.println(new Gson().toJson(config));
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public Config(String webViewPackageName) {
        this.webViewPackageName = webViewPackageName;
    }

    /**
     * No-argument constructor used when Gson builds the instance in load.
     */
    public Config() {

    }
}

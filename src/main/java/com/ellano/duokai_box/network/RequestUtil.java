package com.ellano.duokai_box.network;

import android.content.Context;
import android.net.Uri;

import com.ellano.duokai_box.utils.AppUtil;

import java.util.Map;

public class RequestUtil {
    /**
     * The server's base URL is this system property; without it, the backend on this machine.
     */
    public static final String BASE_URL_PROPERTY = "duokai.api.url";
    static final String DEFAULT_BASE_URL = "http://localhost:8964/";

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /**
     * Appends each param as an encoded query pair, after "?" or, when the url already has a
     * query, after "&".
     */
    public static String buildUrlWithQuery(String url, Map<String, String> query) {
        StringBuilder sb = new StringBuilder(url);
        boolean first = !url.contains("?");
        for (Map.Entry<String, String> e : query.entrySet()) {
            sb.append(first ? '?' : '&');
            first = false;
            sb.append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue() == null ? "" : e.getValue()));
        }
        return sb.toString();
    }

    /**
     * The server's feedback page, told which package and version sends it.
     */
    public static String getFeedbackUrl(Context context) {
        NetParams query = new NetParams("appname", context.getPackageName());
        query.put("version_code", String.valueOf(AppUtil.getVersionCode()));
        return buildUrlWithQuery(getBaseUrl() + "feedback", query);
    }
}

/*
 * Keeps one static tag and reports whether a new tag differs from it, storing the new tag when it
 * does. Callers can use this to ignore repeats of the same tag.
 */
package com.ellano.duokai_box.utils;

/**
 * 视图点击工具类
 */
public class ClickViewUtils {
    public static final String DEFAULT_TAG = "DEFAULT_TAG";
    public static String currentTag = DEFAULT_TAG;


    public static boolean setTagIfChanged(String newTag) {
        if (!currentTag.equals(newTag)) {
            currentTag = newTag;
            return true;
        } else {
            return false;
        }
    }
}

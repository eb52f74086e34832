/*
 * Declares an empty utility class with no members.
 */
package com.ellano.duokai_box.utils;

public class PackageUtils {
}

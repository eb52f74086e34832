/*
 * Callback receiving a package's badge count for a user id.
 */
package com.talvedor;

public interface RedDotLisener {
    void notify(String packageName, int badgeCount, int userId);
}

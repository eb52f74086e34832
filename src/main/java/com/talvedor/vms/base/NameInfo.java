/*
 * Exposes a name; HookProcess extends this to name each hook.
 */
package com.talvedor.vms.base;

public interface NameInfo {

    String getName();
}

/*
 * Two-level lookup from a string name to an int-keyed SparseArray of values. put creates the inner
 * array on first use and remove deletes it once empty, so get returns null when either level is
 * missing. It has no locking of its own.
 */
package com.talvedor.vms.handler.am;

import android.util.SparseArray;

import java.util.HashMap;

class ProcessMap<E> {
    private final HashMap<String, SparseArray<E>> processes = new HashMap<>();

    public E get(String packageName, int dockerId) {
        SparseArray<E> appProcesses = processes.get(packageName);
        if (appProcesses == null)
            return null;
        return appProcesses.get(dockerId);
    }

    public HashMap<String, SparseArray<E>> getProcesses() {
        return processes;
    }

    public E put(String packageName, int dockerId, E value) {
        SparseArray<E> appProcesses = processes.get(packageName);
        if (appProcesses == null) {
            appProcesses = new SparseArray<>(2);
            processes.put(packageName, appProcesses);
        }
        appProcesses.put(dockerId, value);
        return value;
    }

    /**
     * Returns the removed value, or null when the name or id was absent.
     */
    public E remove(String packageName, int dockerId) {
        SparseArray<E> ret = processes.get(packageName);
        if (ret != null) {
            E returnValue = ret.get(dockerId);
            ret.remove(dockerId);
            if (ret.size() == 0) {
                processes.remove(packageName);
            }
            return returnValue;
        }
        return null;
    }
}

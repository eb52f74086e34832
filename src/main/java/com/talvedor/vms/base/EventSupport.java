/*
 * Holds an ordered list of listeners; getListeners returns the live list itself, so changes made
 * by callers affect it.
 */
package com.talvedor.vms.base;

import java.util.ArrayList;

public class EventSupport<T> {

    ArrayList<T> listeners = new ArrayList<>();

    public void addListener(T listener) {
        listeners.add(listener);
    }

    public ArrayList<T> getListeners() {
        return listeners;
    }

    public void removeListener(T listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}

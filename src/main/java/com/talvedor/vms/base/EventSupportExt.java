/*
 * Keeps EventProcess listeners in its own list, which every override uses; dispatchEvent calls
 * OnEvent on each in registration order, passing the same value and type.
 */
package com.talvedor.vms.base;

import java.util.ArrayList;

public class EventSupportExt<K> extends EventSupport<EventProcess<K>> {

    ArrayList<EventProcess<K>> processes = new ArrayList<>();

    @Override
    public ArrayList<EventProcess<K>> getListeners() {
        return processes;
    }

    @Override
    public void addListener(EventProcess<K> listener) {
        processes.add(listener);
    }

    public void dispatchEvent(K k, EventType type) {
        for (EventProcess<K> process : processes) {
            process.OnEvent(k, type);
        }
    }

    @Override
    public void removeListener(EventProcess<K> listener) {
        if (processes != null) {
            processes.remove(listener);
        }
    }
}

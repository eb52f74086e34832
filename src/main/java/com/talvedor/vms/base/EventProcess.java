/*
 * Callback that receives one value together with the EventType describing it.
 */
package com.talvedor.vms.base;

public interface EventProcess<T> {

    void OnEvent(T t,EventType type);
}

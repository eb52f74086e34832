package com.ellano.duokai_box.event;

/**
 * The clones' rows changed: the home grid reloads them from the database.
 */
public class RefreashUpdataEvent {
}

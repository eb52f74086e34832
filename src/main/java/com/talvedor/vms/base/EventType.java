/*
 * Three event kinds, each with a lowercase description returned by getMsg.
 */
package com.talvedor.vms.base;

public enum  EventType {

    START("start"),
    DEATH("death"),
    ATTACH("attach");

    private String desc;

    EventType(String desc) {
        this.desc = desc;
    }

    public String getMsg() {
        return desc;
    }
}

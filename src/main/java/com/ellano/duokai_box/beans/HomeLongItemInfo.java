package com.ellano.duokai_box.beans;

/**
 * One row of a clone's action sheet: what it does, its text and its icon (0: no icon).
 */
public class HomeLongItemInfo {

    public enum Type {
        changeIcon, changeName, shortCut, lock, changeVoice, repair, delete
    }

    private Type type;
    private final String itemName;
    private final int itemIcon;

    public HomeLongItemInfo(Type type, String itemName, int itemIcon) {
        this.type = type;
        this.itemName = itemName;
        this.itemIcon = itemIcon;
    }

    /**
     * A plain row with no action type.
     */
    public HomeLongItemInfo(String itemName, int itemIcon) {
        this.itemName = itemName;
        this.itemIcon = itemIcon;
    }

    public Type getType() {
        return type;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemIcon() {
        return itemIcon;
    }
}

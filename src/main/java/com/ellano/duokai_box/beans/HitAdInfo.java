package com.ellano.duokai_box.beans;

/**
 * Reply of App.Ad.Hit: the link the hit ad opens.
 */
public class HitAdInfo extends StatusInfo {
    private String data;

    public String getData() {
        return data;
    }
}

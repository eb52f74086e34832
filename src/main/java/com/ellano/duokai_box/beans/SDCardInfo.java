package com.ellano.duokai_box.beans;

/**
 * Sizes of a storage volume in bytes.
 */
public class SDCardInfo {
    public long total;
    public long free;
}

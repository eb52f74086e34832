package com.ellano.duokai_box.beans;

import android.location.Location;

/**
 * A clone (package and user) with its name and the location set for it (null: none set).
 */
public class LocationData {
    public String packageName;
    public int userId;
    public String name;
    public Location location;
}

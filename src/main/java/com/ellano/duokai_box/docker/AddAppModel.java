/*
 * Mutable holder for one app chosen to be added: package name, label, icon, file path, two install
 * flags and a copy count. Setters fill it in, and DockerAppModel's copying constructor reads the
 * name, package, icon and path from it, so the name must be set before that copy.
 */
package com.ellano.duokai_box.docker;

import android.graphics.drawable.Drawable;

public class AddAppModel {
    String packageName;
    CharSequence name;
    Drawable icon;
    String path;
    /**
     * Defaults to true, so a new model is marked for fast install until setFastInstall(false) is
     * called.
     */
    boolean fastInstall = true;
    boolean force;
    /**
     * Defaults to 1, so a fresh model asks for a single copy.
     */
    int addNumber = 1;

    public int getAddNumber() {
        return addNumber;
    }

    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    public boolean isFastInstall() {
        return fastInstall;
    }

    public boolean isForce() {
        return force;
    }

    public void setAddNumber(int addNumber) {
        this.addNumber = addNumber;
    }

    public void setFastInstall(boolean fastInstall) {
        this.fastInstall = fastInstall;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(CharSequence name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "AddAppModel{" +
                "packageName='" + packageName + '\'' +
                ", name=" + name +
                ", icon=" + icon +
                ", path='" + path + '\'' +
                ", fastInstall=" + fastInstall +
                ", force=" + force +
                ", addNumber=" + addNumber +
                '}';
    }
}

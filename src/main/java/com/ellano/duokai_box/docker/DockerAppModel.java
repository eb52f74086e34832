/*
 * Describes one app inside the virtual space: display name, numeric id, package name, file path
 * and icon. It is built either empty and filled through setters, or from an AddAppModel plus an
 * id, which copies the model's fields and folds the id into the name.
 */
package com.ellano.duokai_box.docker;

import android.graphics.drawable.Drawable;

/**
 * 已安装应用，或待安装应用
 */
public class DockerAppModel {
    private CharSequence name;
    private int id;
    private String packageName;
    private String path;
    private Drawable drawable;

    public DockerAppModel() {
    }

    /**
     * getDrawable and getIcon, like their two setters, read and write this one drawable field.
     */
    public Drawable getDrawable() {
        return drawable;
    }

    public Drawable getIcon() {
        return drawable;
    }

    public int getId() {
        return id;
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

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setIcon(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setId(int id) {
        this.id = id;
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
        return "DockerApp{" +
                "name=" + name +
                ", id=" + id +
                ", packageName='" + packageName + '\'' +
                ", path='" + path + '\'' +
                ", drawable=" + drawable +
                '}';
    }

    public DockerAppModel(AddAppModel model, int id) {
        this.id = id;
        // Id 0 leaves the label as it is; any other id is put in front of it, so id 2 with the
        // name Chat gives 2Chat. The model's name must be non-null.
        this.name = (id == 0 ? "" : id) + "" + model.getName().toString();
        packageName = model.getPackageName();
        drawable = model.getIcon();
        path = model.getPath();
    }
}

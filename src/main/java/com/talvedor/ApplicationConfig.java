/*
 * Pairs the plugin package name with an optional event callback; the one-argument constructor
 * leaves appNotify null, so readers of it must allow for null.
 */
package com.talvedor;

public class ApplicationConfig {
    public String pluginPackageName;
    public AppEventNotify appNotify;
    
    public ApplicationConfig(String pluginPackageName){
        this.pluginPackageName = pluginPackageName;
    }
    
    public ApplicationConfig(String pluginPackageName, AppEventNotify appNotify){
        this.pluginPackageName = pluginPackageName;
        this.appNotify = appNotify;
    }
}

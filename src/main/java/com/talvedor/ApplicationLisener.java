/*
 * Hooks a host Application subclass supplies: host init and startup configuration.
 */
package com.talvedor;

public interface ApplicationLisener {
    /**
     * 这里要初始化宿主的Application
     */
    public void initHostAppliction();
    /**
     * 这里返回系统配置信息
     */
    public ApplicationConfig getSystemSetting();

}

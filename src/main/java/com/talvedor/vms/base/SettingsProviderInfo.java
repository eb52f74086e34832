package com.talvedor.vms.base;

import android.provider.Settings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

/**
 * The settings screens the platform names (the Settings.ACTION_* intent actions).
 */
public class SettingsProviderInfo {
    private static final Set<String> ACTIONS = new HashSet<>();

    static {
        for (Field field : Settings.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class
                    && field.getName().startsWith("ACTION_")) {
                try {
                    ACTIONS.add((String) field.get(null));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    public static boolean isKnownSetting(String action) {
        return action != null && ACTIONS.contains(action);
    }
}

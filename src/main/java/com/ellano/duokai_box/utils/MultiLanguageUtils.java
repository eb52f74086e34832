/*
 * Saves a user-chosen language and country in the "language" SharedPreferences file and pushes
 * that locale into a context's resources and the application's resources. setLocale both applies
 * and saves the locale, and applyStoredLocale reapplies the saved values later. Both empty values
 * stand for "no choice": they clear storage but leave the current resources unchanged. The
 * preferences object is cached statically after the first lookup.
 */
package com.ellano.duokai_box.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import java.util.Locale;

public class MultiLanguageUtils {
    private static final String tag = "MultiLanguageUtils";
    public static String languageKey = "SP_LANGUAGE";
    static String countryKey = "SP_COUNTRY";
    /**
     * Cached from the first context passed to getPreferences and reused afterwards.
     */
    private static SharedPreferences preferences;

    /**
     * If exactly one part is empty, the locale is still built with that part empty; for example
     * ("en", "") gives a locale with a language and no region. This path does not call
     * applyAppLocale.
     */
    public static void setLocale(Context context, String language, String country) {
        if (TextUtils.isEmpty(language) && TextUtils.isEmpty(country)) {
            saveLanguage(context, "");
            saveCountry(context, "");
        } else {
            Locale locale = new Locale(language, country);
            applyLocale(context, locale);
            saveLocale(context, locale);
        }
    }

    /**
     * LocaleList through getLocales needs API 24 or later.
     */
    public static Locale getCurrentLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }


    public static String getStoredCountry(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString(countryKey, "");
    }

    public static String getStoredLanguage(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString(languageKey, "");
    }

    public static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("language", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static Locale getSystemLocale() {
        return android.os.LocaleList.getDefault().get(0);
    }

    public static LocaleListCompat getSystemLocales() {
        return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
    }

    public static void applyStoredLocale(Context context) {
        String language = getStoredLanguage(context);
        String country = getStoredCountry(context);
        // Does nothing when nothing is stored. Otherwise the stored locale goes to the given
        // context first, and then to the application resources.
        if (!TextUtils.isEmpty(language) || !TextUtils.isEmpty(country)) {
            Locale locale = new Locale(language, country);
            applyLocale(context, locale);
            saveLocale(context, locale);
            applyAppLocale(context);
        }
    }

    /**
     * True only when both the current language and country equal the stored ones. An empty stored
     * country never matches a current locale that has a region.
     */
    public static boolean isLocaleStored(Context context) {
        Locale locale = getCurrentLocale(context);
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String storedLanguage = getStoredLanguage(context);
        String storedCountry = getStoredCountry(context);
        return language.equals(storedLanguage)
                && country.equals(storedCountry);
    }

    public static void saveCountry(Context context, String country) {
        // commit writes synchronously, so a read right after sees the new value.
        getPreferences(context).edit().putString(countryKey, country).commit();
    }

    public static void saveLanguage(Context context, String language) {
        getPreferences(context).edit().putString(languageKey, language).commit();
    }

    public static void saveLocale(Context context, Locale locale) {
        saveLanguage(context, locale.getLanguage());
        saveCountry(context, locale.getCountry());
    }

    /**
     * Changes the context's existing Configuration object and pushes it through
     * updateConfiguration, which is what takes effect on these resources. The log carries an
     * exception so the calling stack is recorded.
     */
    private static void applyLocale(Context context, Locale locale) {
        Log.e(tag, "setAppLanguage: " + locale.getLanguage() + " " + locale.getCountry(), new RuntimeException());
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        //设置新语言
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        context.createConfigurationContext(configuration);
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * A null context is ignored. This uses the stored locale.
     */
    public static void applyAppLocale(Context context) {
        if (context == null)
            return;
        // Switches to the application context so the change reaches the app-wide resources.
        context = context.getApplicationContext();
        // Reads the stored values, so the locale must be saved first; applyStoredLocale saves
        // before calling this.
        Locale locale = new Locale(getStoredLanguage(context), getStoredCountry(context));
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        android.content.res.Resources resources1 = context.getResources();
        resources1.updateConfiguration(config, resources1.getDisplayMetrics());
    }
}

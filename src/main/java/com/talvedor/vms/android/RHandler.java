/*
 * Mirrors com.android.internal.R and its nested id and styleable classes, exposing internal
 * resource ids and attribute arrays as static RefInt and RefObject fields filled in each class's
 * static block. The parse methods pass a styleable array to Resources.obtainAttributes and read
 * attributes by the matching styleable indices, building an AuthenticatorDescription or a
 * SyncAdapterType. initResourceIds initializes the nested classes, and listConstantValues collects
 * the int-readable constants declared on the top-level R class.
 */
package com.talvedor.vms.android;

import android.accounts.AuthenticatorDescription;
import android.content.SyncAdapterType;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefInt;
import com.talvedor.vms.base.RefObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class RHandler {
    public static volatile Class<?> PROTO;

    /**
     * Ids from com.android.internal.R$id; each RefInt is read with getStatic.
     */
    public static class id {
        public static volatile Class<?> PROTO;
        public static volatile RefInt custom;

        public static volatile RefInt icon;
        public static volatile RefInt contentPanel;
        public static volatile RefInt button1;
        public static volatile RefInt button2;
        public static volatile RefInt button3;

        //Alert pieces.
        public static volatile RefInt scrollView;
        public static volatile RefInt message;
        public static volatile RefInt topPanel;
        public static volatile RefInt titleDividerTop;
        public static volatile RefInt title_template;
        public static volatile RefInt alertTitle;
        public static volatile RefInt buttonPanel;
        public static volatile RefInt titleDivider;
        public static volatile RefInt text1;
        public static volatile RefInt resolver_list;

        public static volatile RefInt leftSpacer;
        public static volatile RefInt rightSpacer;
        public static volatile RefInt customPanel;

        public static void logInit() {
            Log.e("init", "id: " + PROTO);
        }

        static {
            PROTO = RefClass.construct(id.class, new String[]{"com.android.internal.R$id"});
        }

        /**
         * Declared after the static block but without an initializer, so any value set while the
         * block runs is not overwritten afterwards.
         */
        public static volatile RefInt text2;
    }

    /**
     * No null check: id.icon must be bound.
     */
    public static int getIconId() {
        return id.icon.getStatic();
    }

    /**
     * getFields returns only public fields of the top-level R class, not of its nested classes, in
     * no guaranteed order.
     */
    public static List<Integer> listConstantValues() {
        Field[] fields = PROTO.getFields();
        List<Integer> list = new ArrayList<>();
        for (Field field : fields) {
            if (Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers())) {
                //:: Not all is int values.
                try {
                    // getInt also widens byte, short and char fields; any other type throws and
                    // that field is skipped.
                    Integer value = (int) field.getInt(null);
                    list.add(value);
                } catch (Throwable e) {
                }
            }
        }
        return list;
    }

    /**
     * Loads id, then styleable, before logging the outer class.
     */
    public static void initResourceIds() {
        RHandler.id.logInit();
        RHandler.styleable.logInit();
        Log.e("init", "RHandler: " + PROTO);
    }

    /**
     * The int[] fields are attribute-id arrays passed to obtainAttributes; the RefInt fields are
     * indices into the resulting TypedArray, so each index must pair with its own array.
     */
    public static class styleable {
        public static Class<?> PROTO;
        public static volatile RefObject<int[]> Window;
        public static volatile RefObject<int[]> AccountAuthenticator;
        public static volatile RefObject<int[]> SyncAdapter;
        public static volatile RefObject<int[]> View;
        public static volatile RefInt View_background;
        public static volatile RefInt Window_windowBackground;
        public static volatile RefInt Window_windowIsTranslucent;
        public static volatile RefInt Window_windowIsFloating;
        public static volatile RefInt Window_windowShowWallpaper;
        public static volatile RefInt Window_windowDisablePreview;
        public static volatile RefInt Window_windowFullscreen;
        public static volatile RefInt AccountAuthenticator_accountType;
        public static volatile RefInt AccountAuthenticator_icon;
        public static volatile RefInt AccountAuthenticator_smallIcon;
        public static volatile RefInt AccountAuthenticator_label;
        public static volatile RefInt AccountAuthenticator_accountPreferences;
        public static volatile RefInt AccountAuthenticator_customTokens;
        public static volatile RefInt SyncAdapter_contentAuthority;
        public static volatile RefInt SyncAdapter_accountType;
        public static volatile RefInt SyncAdapter_userVisible;
        public static volatile RefInt SyncAdapter_supportsUploading;
        public static volatile RefInt SyncAdapter_isAlwaysSyncable;
        public static volatile RefInt SyncAdapter_allowParallelSyncs;
        public static volatile RefInt SyncAdapter_settingsActivity;

        public static void logInit() {
            Log.e("init", "styleable: " + PROTO);
        }

        static {
            PROTO = RefClass.construct(styleable.class, new String[]{"com.android.internal.R$styleable"});
        }
    }

    static {
        PROTO = RefClass.construct(RHandler.class, new String[]{"com.android.internal.R"});
    }

    /**
     * Missing resource ids default to 0 and customTokens to false; a null or empty account type
     * returns null. The finally block recycles the TypedArray on both returns and on any
     * exception.
     */
    public static AuthenticatorDescription parseAuthenticatorDescription(Resources resources, String packageName, AttributeSet set) {
        TypedArray sa = resources.obtainAttributes(set, styleable.AccountAuthenticator.getStatic());
        try {
            String accountType = sa.getString(styleable.AccountAuthenticator_accountType.getStatic());
            int labelId = sa.getResourceId(styleable.AccountAuthenticator_label.getStatic(), 0);
            int iconId = sa.getResourceId(styleable.AccountAuthenticator_icon.getStatic(), 0);
            int smallIconId = sa.getResourceId(styleable.AccountAuthenticator_smallIcon.getStatic(), 0);
            int prefId = sa.getResourceId(styleable.AccountAuthenticator_accountPreferences.getStatic(), 0);
            boolean customTokens = sa.getBoolean(styleable.AccountAuthenticator_customTokens.getStatic(), false);
            if (TextUtils.isEmpty(accountType)) {
                return null;
            }
            return new AuthenticatorDescription(accountType, packageName, labelId,
                    iconId, smallIconId, prefId, customTokens);
        } finally {
            sa.recycle();
        }
    }

    /**
     * A missing authority or account type is thrown as a Throwable and caught below, which
     * recycles, prints and returns null; the same catch handles any failure in creating the type.
     */
    public static SyncAdapterType parseSyncAdapterType(Resources resources, AttributeSet set) {
        TypedArray sa = resources.obtainAttributes(set, styleable.SyncAdapter.getStatic());
        try {
            String contentAuthority = sa.getString(styleable.SyncAdapter_contentAuthority.getStatic());
            String accountType = sa.getString(styleable.SyncAdapter_accountType.getStatic());
            if (contentAuthority == null || accountType == null) {
                throw new Throwable("parse erro");
            }
            // Unset boolean attributes default to true, while settingsActivity stays null when
            // unset.
            boolean userVisible = sa.getBoolean(styleable.SyncAdapter_userVisible.getStatic(), true);
            boolean supportsUploading = sa.getBoolean(styleable.SyncAdapter_supportsUploading.getStatic(), true);
            boolean isAlwaysSyncable = sa.getBoolean(styleable.SyncAdapter_isAlwaysSyncable.getStatic(), true);
            boolean allowParallelSyncs = sa.getBoolean(styleable.SyncAdapter_allowParallelSyncs.getStatic(), true);
            String settingsActivity = sa.getString(styleable.SyncAdapter_settingsActivity.getStatic());
            SyncAdapterType info = SyncAdapterTypeHandler.createSyncAdapterType(contentAuthority, accountType,
                    userVisible, supportsUploading, isAlwaysSyncable, allowParallelSyncs, settingsActivity, null);
            sa.recycle();
            return info;
        } catch (Throwable e) {
            sa.recycle();
            e.printStackTrace();
            return null;
        }
    }
}

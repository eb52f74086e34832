/*
 * Caches styled-attribute arrays read from plugin packages' resources, so a package's window and
 * view styling can be looked up without loading its Resources again. One shared instance keeps,
 * for each package name, that package's Resources and a map from style resource id to a map from
 * attribute array to the resulting Entry. getWindowStyleable and getBackgroundDrawable both go
 * through obtainEntry and turn any failure into null.
 */
package com.talvedor.vms.base;

import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.talvedor.DockerApi;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.android.RHandler;

import java.util.HashMap;
import java.util.WeakHashMap;

/**
 *  缓存虚拟应用的属性信息
 */
public final class AttributeCacheHandler {
    private final static AttributeCacheHandler INSTANCE = new AttributeCacheHandler();
    /**
     * The keys are weak, so a package's cached Resources and entries may be dropped once nothing
     * else holds the key string.
     */
    private final WeakHashMap<String, Package> packageCache = new WeakHashMap<String, Package>();

    private AttributeCacheHandler() {
    }

    public static AttributeCacheHandler getInstance() {
        return INSTANCE;
    }

    public Entry obtainEntry(String packageName,int resid,int[] attrs){
        // The whole lookup and fill runs under the instance lock, so two threads cannot each
        // create a Package for the same name.
        synchronized(this) {
            Package pkg = packageCache.get(packageName);
            HashMap<int[], Entry> map = null;
            if (pkg != null) {
                map = pkg.styleCache.get(resid);
                if (map != null) {
                    // int[] keys compare by identity, so a hit needs the very same array instance;
                    // an equal but separate array misses and adds another entry.
                    final Entry entry = map.get(attrs);
                    if (entry != null) {
                        return entry;
                    }
                }
            } else {
                Resources resources=null;
                try{
                    ApplicationInfo applicationInfo = DockerApi.getApplicationInfo(packageName, 0L,0);
                    resources= CoreContext.getInstance().getPluginResources(applicationInfo.publicSourceDir);
                }catch (Throwable throwable){
                    // If the package info or its Resources cannot be loaded, nothing is cached and
                    // the next call tries again.
                    return null;
                }
                pkg = new Package(resources);
                packageCache.put(packageName, pkg);
            }

            if (map == null) {
                map = new HashMap<int[], Entry>();
                // The map is stored before the TypedArray is built, so a style that then throws
                // NotFoundException leaves an empty map under that id.
                pkg.styleCache.put(resid, map);
            }
            try {
                Entry entry = new Entry(pkg.resources,
                        pkg.resources.newTheme().obtainStyledAttributes(resid, attrs));
                map.put(attrs, entry);
                return entry;
            } catch (Resources.NotFoundException e) {
                // Failures are not cached, so a missing style is looked up again on every call.
                return null;
            }
        }
    }
    public Drawable getBackgroundDrawable(String packageName,int resid){
        try {
            // If the entry is null or the attribute cannot be read, the result is null.
            Entry entry=AttributeCacheHandler.getInstance().obtainEntry(packageName, resid, RHandler.styleable.View.getIds());
            if(entry!=null){
                return entry.typedArray.getDrawable(RHandler.styleable.View_background.getId());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public WindowStyleable getWindowStyleable(String packageName,int resId){
        try {
            Entry entry=obtainEntry(packageName, resId, RHandler.styleable.Window.getIds());
            // A null entry makes this dereference throw, and the outer catch turns that into a
            // null result.
            boolean showWallpater= entry.typedArray.getBoolean(RHandler.styleable.Window_windowShowWallpaper.getId(),false);
            boolean floating=entry.typedArray.getBoolean(RHandler.styleable.Window_windowIsFloating.getId(), false);
            boolean fullscreen= entry.typedArray.getBoolean(RHandler.styleable.Window_windowFullscreen.getId(), false);
            boolean translucent= entry.typedArray.getBoolean(RHandler.styleable.Window_windowIsTranslucent.getId(), false);
            boolean disablePreview= entry.typedArray.getBoolean(RHandler.styleable.Window_windowDisablePreview.getId(),false);
            Drawable drawable=null;
            try{
                // If the background fails to load, drawable stays null and the flags read above
                // are still returned.
                drawable= entry.typedArray.getDrawable(RHandler.styleable.Window_windowBackground.getId());
            }catch (Throwable e){
                e.printStackTrace();
            }
            return new WindowStyleable(showWallpater,floating,fullscreen,translucent,disablePreview,drawable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holds the window flags and background read from one style; each flag is false when the style
     * does not set it.
     */
    public final static class WindowStyleable {
        private boolean showWallpaper;
        private boolean floating;
        private boolean fullscreen;
        private boolean translucent;
        private boolean disablePreview;
        private Drawable background;

        public WindowStyleable(boolean showWallpaper, boolean floating, boolean fullscreen, boolean translucent, boolean disablePreview, Drawable background) {
            this.showWallpaper = showWallpaper;
            this.floating = floating;
            this.fullscreen = fullscreen;
            this.translucent = translucent;
            this.disablePreview = disablePreview;
            this.background = background;
        }

        public Drawable getBackground() {
            return background;
        }

        public boolean isDisablePreview() {
            return disablePreview;
        }

        public boolean isFloating() {
            return floating;
        }

        public boolean isFullscreen() {
            return fullscreen;
        }

        public boolean isShowWallpaper() {
            return showWallpaper;
        }

        public boolean isTranslucent() {
            return translucent;
        }
    }

    public final static class Package {
        public final Resources resources;
        /**
         * Keyed by style resource id; each value maps an attribute array to its Entry.
         */
        private final SparseArray<HashMap<int[], Entry>> styleCache =
                new SparseArray<HashMap<int[], Entry>>();

        public Package(Resources resources) {
            super();
            this.resources = resources;
        }
    }

    public final static class Entry {
        public final Resources resources;
        public final TypedArray typedArray;

        public Entry(Resources resources, TypedArray typedArray) {
            super();
            this.resources = resources;
            this.typedArray = typedArray;
        }
    }
}

/*
 * Rewrites intents through a singleton chain of processes held in an EventProcessSupport.
 * processIntent dispatches an intent together with its CallContext, which each process reads back
 * as args[0]. The processes are registered in this order: badge broadcasting, shortcut install
 * rewriting, shortcut uninstall rewriting, file media-scan URI redirection, and a catch-all that
 * builds a docker intent.
 */
package com.talvedor.vms.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.talvedor.DockerApi;
import com.talvedor.ShortCutHelp;
import com.talvedor.app.context.Constants;
import com.talvedor.vms.handler.Badge;
import com.talvedor.vms.handler.EventProcess;
import com.talvedor.vms.helper.BitmapUtils;

public class IntentManager {

    /**
     * Actions joined by ':' into one string. Handler.accept matches by substring, so
     * "com.android.launcher.action.INSTALL_SHORTCUT" is accepted because it appears inside this
     * string.
     */
    private static final String SHORTCUT_INSTALL_ACTIONS = "android.intent.action.CREATE_SHORTCUT:" +
            "com.android.launcher.action.INSTALL_SHORTCUT"  + ":" +
            "com.aliyun.homeshell.action.INSTALL_SHORTCUT";

    /**
     * Same colon-joined format as the install list. The install action is not a substring here,
     * because "action.INSTALL" does not occur in "action.UNINSTALL".
     */
    private static final String SHORTCUT_UNINSTALL_ACTIONS = "com.android.launcher.action." +
            "UNINSTALL_SHORTCUT" + ":" +
            "com.aliyun.homeshell.action" +
            ".UNINSTALL_SHORTCUT";


    /**
     * Created once when the class loads.
     */
    private static IntentManager instance = new IntentManager();

    public static IntentManager getInstance() {
        return instance;
    }

    private final EventProcessSupport<Intent, Intent> eventSupport = new EventProcessSupport<>();



    IntentManager(){

        // Accepts any intent for which Badge finds a badge handler. It sends a badge broadcast
        // with the count and returns null rather than an intent.
        eventSupport.addProcesses(new EventProcess<Intent, Intent>(){

            @Override
            public boolean accept(Intent obj) {
                Badge badge = Badge.getBadgeHandler(obj);
                return badge != null;
            }

            @Override
            public Intent handle(Intent source, Object... args) {
                CallContext context = (CallContext)args[0];
                Badge badge = Badge.getBadgeHandler(source);
                int count = badge.getBadgeCount(source);
                context.sendBadgeBroadcast(count);
                return null;
            }
        });

        // Replaces the shortcut's target with a proxy intent for the host package, using the
        // host's shortcut action. The proxy carries the original intent, its toUri(0) string, and
        // the context's version code under USER_ID_KEY.
        eventSupport.addProcesses(new Handler(SHORTCUT_INSTALL_ACTIONS) {
            @Override
            public Intent handle(Intent source, Object... args) {
                CallContext context = (CallContext)args[0];
                Intent shortcut = source.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                if (shortcut == null){
                    return  source;
                }
                // The owning package comes from resolving the shortcut against the package
                // manager. When nothing resolves, the source intent is returned unchanged.
                ComponentName component = shortcut.resolveActivity(context.getPackageManager());
                String hostPkg = context.getHostPackageName();
                String pkg = null;
                if (component != null) {
                    pkg = component.getPackageName();
                }

                if (pkg == null) {
                    return source;
                }
                Intent proxyIntent = new Intent();
                proxyIntent.addCategory(Intent.CATEGORY_DEFAULT);
                 proxyIntent.setAction(ShortCutHelp
                        .getShortCutAction(context.getHostPackageName()));
                proxyIntent.setPackage(hostPkg);
                proxyIntent.putExtra(Constants.INTENT_KEY, shortcut);
                proxyIntent.putExtra(Constants.URI_KEY, shortcut.toUri(0));
                proxyIntent.putExtra(Constants.USER_ID_KEY, context.getVersionCode());

                Intent shortcutIntent = proxyIntent;
                source.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);


                // Only an icon resource from a package other than the host is converted. Any
                // failure is printed, and the shortcut keeps its original resource extra.
                Intent.ShortcutIconResource iconResource = source.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                if (iconResource != null) {
                    if(!TextUtils.equals(iconResource.packageName, hostPkg)) {
                        try {


                            maybeFixIconResource(context, iconResource, pkg, source);


                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                   }
                }

                return source;
            }

            // swaps the icon resource of another package for a bitmap icon
            private void maybeFixIconResource(CallContext context, Intent.ShortcutIconResource iconResource, String pkg, Intent source) throws Throwable {
                 // Loads resources from the resolved package's publicSourceDir and looks up the
                 // resource name as a drawable in that package. getIdentifier returns 0 when the
                 // name is not found, hence the icon > 0 check. On success, the resource extra is
                 // swapped for a bitmap in EXTRA_SHORTCUT_ICON.
                 Resources resources =  context.getApkResources(
                        DockerApi.getApplicationInfo(pkg, 0L, 0).publicSourceDir);
                int icon = resources.getIdentifier(iconResource.resourceName, "drawable", pkg);
                if (icon > 0) {
                    Drawable drawable = resources.getDrawable(icon);
                    Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
                    if (bitmap != null){
                        source.removeExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                        source.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                    }
                }
            }
        });


        // The uninstall proxy names an explicit class in the host package instead of an action,
        // and carries only the original intent's URI string. An unresolvable or missing shortcut
        // intent is returned unchanged.
        eventSupport.addProcesses(new Handler(SHORTCUT_UNINSTALL_ACTIONS) {
            @Override
            public Intent handle(Intent source, Object... args) {
                CallContext context = (CallContext)args[0];
                Intent origin = source.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                if (origin == null){
                    return source;
                }
                ComponentName component =  origin.resolveActivity(context.getPackageManager());
                if (component == null) {
                    return source;
                } else {
                    String hostPkg = context.getHostPackageName();
                    Intent proxyIntent = new Intent();
                    proxyIntent.putExtra(Constants.URI_KEY, origin.toUri(0));
                    proxyIntent.setClassName(hostPkg, Constants.SHORTCUT_PROXY_CLASS);
                    source.putExtra(Intent.EXTRA_SHORTCUT_INTENT, proxyIntent);
                    return source;
                }
            }
        });
        eventSupport.addProcesses(new Handler("android.intent.action.MEDIA_SCANNER_SCAN_FILE") {
            @Override
            public Intent handle(Intent intent, Object... args) {
                CallContext context = (CallContext) args[0];
                if (intent != null && intent.getData() != null && intent.getData().getPath() != null) {
                    if (!"file".equalsIgnoreCase(intent.getData().getScheme())) {
                        return intent;
                    } else {
                        intent.setData(context.redirectUri(Uri.parse("file://" + intent.getData().getPath()), Boolean.FALSE));
                        return intent;
                    }
                } else {
                    return intent;
                }
            }
        });

        // The "*" pattern accepts every intent, including ones with no action.
        eventSupport.addProcesses(new Handler("*") {
            @Override
            public Intent handle(Intent intent, Object... args) {
                CallContext context = (CallContext) args[0];
                Intent frontIntent = DockerIntent.buildDockerIntent(intent, context.getVersionCode());
                return frontIntent;
            }
        });
    }


    /**
     * The context is the single extra argument, which every process casts from args[0].
     */
    public  Intent processIntent(Intent origin,  CallContext context ){
        return this.eventSupport.dispatch(origin,  context);
    }


    /**
     * Base for action-pattern processes; subclasses supply only handle.
     */
    abstract class Handler implements EventProcess<Intent, Intent> {

        String pattern;

        public Handler(String pattern) {
            this.pattern = pattern;
        }

        @Override
        public boolean accept(Intent obj) {
            String action = obj.getAction();
            // The wildcard is checked before the action is read for null, so "*" accepts intents
            // without an action, while any other pattern rejects them.
            if(pattern.equalsIgnoreCase("*")) {
                return  true;
            }
            if(action == null){
                return false;
            }
            // A case-sensitive substring test against the pattern, so any fragment of a listed
            // action also matches.
            return pattern.contains(action);

        }

    }
}

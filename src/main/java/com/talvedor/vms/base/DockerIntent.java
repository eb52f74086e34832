/*
 * Wraps an app's real Intent, with its resolved component, user id, binders and flags, inside
 * another Intent or Bundle so it can be carried to the host package's own components and rebuilt
 * there. The writers (putExtrasInto, writeToBundle) and the readers (the private Intent and Bundle
 * constructors, reached through ofIntent and ofBundle) use the same Constants keys, so a key added
 * on one side must be added on the other. Static helpers give actions the _docker_ prefix unless
 * they are listed system actions, and point intents at PendingReceiver, PendingActivity or
 * StubService. Static package and action sets, filled in the static block and extendable through
 * the add methods, drive the whitelist, trust and update checks.
 */
package com.talvedor.vms.base;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ComponentInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.talvedor.app.component.PendingActivity;
import com.talvedor.app.component.PendingReceiver;
import com.talvedor.app.component.StubService;
import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class DockerIntent {

    /**
     * Target kinds for buildTargetIntent; TYPE_NONE, like any value not handled there, makes it
     * return null, and readers leave the type field at 0 when REQUEST_KEY is absent.
     */
    public static final int TYPE_RECEIVER = 1;

    public static final int TYPE_ACTIVITY = 2;

    public static final int TYPE_NONE = 3;

    public static final int TYPE_SERVICE = 4;

    /**
     * Travels with clientBinder: putExtrasInto nests both in a Bundle under BINDER_KEY,
     * writeToBundle stores them directly, and each reader mirrors its writer.
     */
    public IBinder binder;

    public int type;

    public Intent intent;

    public IBinder clientBinder;

    public String token;

    public Bundle extras;

    /**
     * Bits of the wrapped intent's flags that a reader replaces with flagsValue; applied only when
     * a fill-in intent is present.
     */
    public int flagsMask;

    public int flagsValue;

    public ProviderInfo providerInfo;

    /**
     * Passed to Intent.fillIn when a reader merges fillInIntent into intent.
     */
    public int fillInFlags;

    public int userId;

    public ResolveInfo resolveInfo;

    public Intent fillInIntent;

    public ServiceInfo serviceInfo;

    /**
     * buildDockerIntent fills this with the intent's explicit package, or else its component's
     * package.
     */
    public String callerPackage;

    /**
     * Set by setProcessName; isTrustedPackage compares package names with it, ignoring case.
     */
    public static String processName;

    /**
     * Supplies the per-call sequence number at the end of createTypedIntent's type string.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger(0);

    public static final Set<ComponentName> nearbyServices = new HashSet();

    private static final Set<String> systemActions;

    /**
     * Guards applyWebViewSuffix so the WebView data directory suffix is set at most once.
     */
    static boolean webViewSuffixSet = false;

    static Set<String> heytapPackages = new HashSet<>(Arrays.asList("com.heytap.openid"));

    private static final List<String> appWidgetActions;

    /**
     * isUpdateService matches an intent's explicit component against these two entries before
     * falling back to updateActions.
     */
    private static final List<ComponentName> updateServices = Arrays.asList(
            new ComponentName("com.google.android.gms",
                    "com.google.android.gms.update.SystemUpdateService"),
            new ComponentName("com.google.android.gsf",
                    "com.google.android.gsf.update.SystemUpdateService"));

    private static final List<String> updateActions = Arrays
            .asList("com.google.android.gms.update.START_SERVICE");

    /**
     * Together with googlePackages decides isWhitelisted; both lists are public and mutable.
     */
    public static final ArrayList<String> playPackages = new ArrayList<String>(Arrays.asList(
            "com.android.vending",
            "com.google.android.play.games",
            "com.google.android.wearable.app",
            "com.google.android.wearable.app.cn"
    ));

    public static final ArrayList<String> googlePackages = new ArrayList<String>(Arrays.asList(
            "com.google.android.gsf",
            "com.google.android.gms",
            "com.google.android.gsf.login",
            "com.google.android.instantapps.supervisor",
            "com.google.android.backuptransport",
            "com.google.android.backup",
            "com.google.android.configupdater",
            "com.google.android.syncadapters.contacts",
            "com.google.android.feedback",
            "com.google.android.onetimeinitializer",
            "com.google.android.partnersetup",
            "com.google.android.setupwizard",
            "com.google.android.syncadapters.calendar",
            "com.google.android.gms.policy_sidecar_o"
    ));

    /**
     * The static block adds three entries and must stay below this initializer, since static
     * initialisation runs in source order; addTrustedPackage adds more at run time.
     */
    private static final HashSet<String> trustedPackages = new HashSet<>(6);

    /**
     * Each constructor sets only the fields its caller serialises; the rest stay null or 0, and
     * the writers still emit those keys with empty values.
     */
    public DockerIntent(Intent intent, ResolveInfo componentInfo, int userId, IBinder binder) {
        this.intent = intent;
        this.resolveInfo = componentInfo;
        this.userId = userId;
        this.binder = binder;
    }

    /**
     * Returns false for a null wrapper, intent or ResolveInfo, but a ResolveInfo with no activity,
     * service or provider info makes getComponentInfo throw IllegalStateException instead of
     * returning false.
     */
    public static boolean hasComponent(DockerIntent dockerIntent) {
        boolean valid = true;
        if (dockerIntent == null || dockerIntent.intent == null || dockerIntent.resolveInfo == null) {
            valid = false;
        } else {
            if (getComponentInfo(dockerIntent.resolveInfo) == null) {
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Retargets a copy of the request at one of the host package's own components and nests the
     * untouched original under INTENT_KEY. The copy has no action, component, package, flags or
     * extras (see copyIntent), so flags are added back here and activities also get
     * FLAG_ACTIVITY_NEW_TASK. For example, TYPE_SERVICE yields an intent for StubService in
     * CoreContext's package.
     */
    public static Intent buildTargetIntent(int target, Intent realRequest) {
        if (target == TYPE_NONE) {
            return null;
        } else {
            Intent newIntent = copyIntent(realRequest);
            newIntent.addFlags(realRequest.getFlags());
            newIntent.setDataAndType(newIntent.getData(), newIntent.getType());
            String pkgName = CoreContext.getInstance().getPackageName();
            switch (target) {
                case TYPE_RECEIVER:
                    newIntent.setClassName(pkgName, PendingReceiver.class.getName());
                    break;
                case TYPE_ACTIVITY:
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.setClassName(pkgName, PendingActivity.class.getName());
                    break;
                case TYPE_SERVICE:
                    newIntent.setClassName(pkgName, StubService.class.getName());
                    break;
                default:
                    return null;
            }
            newIntent.putExtra(Constants.INTENT_KEY, realRequest);
            newIntent.putExtra(Constants.USER_ID_KEY, CoreContext.getInstance().getVersionCode());
            return newIntent;
        }
    }

    /**
     * Uses the key that ofIntent reads back into the intent field.
     */
    public static void putNestedIntent(Intent intent, Intent nestedIntent) {
        intent.putExtra(Constants.INTENT_KEY, nestedIntent);
    }

    public static void setProcessName(String name) {
        DockerIntent.processName = name;
    }


    /**
     * On Android P and later the suffix is the process name, and setDataDirectorySuffix has to run
     * before the process first uses WebView; the flag is set on older releases too, so later calls
     * do nothing.
     */
    private static void applyWebViewSuffix() {
        if (!webViewSuffixSet) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String appName = CoreContext.getInstance().getProcessName();
                WebView.setDataDirectorySuffix(appName);
            }
            webViewSuffixSet = true;
        }
    }

    public static boolean isHeytapPackage(String pkgName) {
        return heytapPackages.contains(pkgName);
    }

    public static void addSystemAction(String action) {
        systemActions.add(action);
    }

    public static void addTrustedPackage(String pkg) {
        trustedPackages.add(pkg);
    }

    /**
     * When enable is true, a known setting action overrides the package lists and gives false;
     * otherwise only Google and Play packages pass, whatever the action.
     */
    public static boolean isWhitelisted(boolean enable, String action, String pkgName) {
        if (enable && SettingsProviderInfo.isKnownSetting(action)) {
            return false;
        }
        return googlePackages.contains(pkgName) || playPackages.contains(pkgName);
    }

    public boolean hasIntent() {
        return intent != null;
    }

    /**
     * Copies only source bounds, clip data, data with type, and categories; action, component,
     * package, flags and extras are left for the caller to set.
     */
    public static Intent copyIntent(final Intent data) {
        Intent copy = new Intent();
        copy.setSourceBounds(data.getSourceBounds());
        copy.setClipData(data.getClipData());
        copy.setDataAndType(data.getData(), data.getType());
        Set<String> categories = data.getCategories();
        if (categories != null) {
            for (String category : categories) {
                copy.addCategory(category);
            }
        }
        return copy;
    }

    /**
     * Serialises intent, caller package, user and fill-in flags into realIntent's extras and
     * returns realIntent itself.
     */
    public static Intent wrapIntent(Intent realIntent, Intent intent, String callerPackage,
                                    int userId, int fillInFlags) {
        return new DockerIntent(intent, callerPackage, userId, fillInFlags).putExtrasInto(realIntent);
    }

    /**
     * The passed intent is stored as fillInIntent rather than intent; a null localIntent is
     * replaced by a fresh Intent to carry the extras.
     */
    public static Intent wrapWithBinder(Intent localIntent, int userId, Intent intent, IBinder binder,
                                        String token, int type, Bundle extras, int fillInFlags, int flagsValue) {
        return new DockerIntent(intent, userId, binder, token, type, extras, fillInFlags, flagsValue)
                .putExtrasInto(localIntent == null ? new Intent() : localIntent);
    }

    /**
     * Reader matching writeToBundle; a null bundle gives an object with every field empty.
     */
    public static DockerIntent ofBundle(Bundle bundle) {
        return new DockerIntent(bundle);
    }

    /**
     * Reader matching putExtrasInto; a null intent gives an object with every field empty.
     */
    public static DockerIntent ofIntent(Intent intent) {
        return new DockerIntent(intent);
    }

    public DockerIntent(Intent intent, ResolveInfo resolveInfo, int userId, IBinder binder,
                        int fillInFlags) {
        this.intent = intent;
        this.resolveInfo = resolveInfo;
        this.userId = userId;
        this.binder = binder;
        this.fillInFlags = fillInFlags;
    }

    public DockerIntent(Intent intent, String callerPackage, int userId, int flags) {
        this.intent = intent;
        this.userId = userId;
        this.callerPackage = callerPackage;
        this.fillInFlags = flags;
    }

    public DockerIntent(Intent intent, String callerPackage, IBinder binder) {
        this.intent = intent;
        this.callerPackage = callerPackage;
        this.binder = binder;
    }

    public DockerIntent(Intent intent, String callerPackage, int userId, IBinder binder, int fillInFlags) {
        this.intent = intent;
        this.callerPackage = callerPackage;
        this.userId = userId;
        this.binder = binder;
        this.fillInFlags = fillInFlags;
    }

    public DockerIntent(int type, ServiceInfo info, Intent intent, IBinder binder, int userId, int fillInFlags) {
        this.intent = intent;
        this.type = type;
        this.serviceInfo = info;
        this.binder = binder;
        this.fillInFlags = fillInFlags;
        this.userId = userId;
    }

    public DockerIntent(Intent fillInIntent, int userId, IBinder clientBinder, String token, int type,
                        Bundle extras, int fillInFlags, int flagsValue) {
        this.fillInIntent = fillInIntent;
        this.clientBinder = clientBinder;
        this.token = token;
        this.type = type;
        this.extras = extras;
        this.fillInFlags = fillInFlags;
        this.flagsValue = flagsValue;
        this.userId = userId;
    }

    /**
     * Missing keys read back as null or 0.
     */
    private DockerIntent(Intent intent) {
        if (intent != null) {
            this.intent = intent.getParcelableExtra(Constants.INTENT_KEY);
            this.fillInIntent = intent.getParcelableExtra(Constants.FILL_IN_INTENT_KEY);
            this.resolveInfo = intent.getParcelableExtra(Constants.COMPONENT_KEY);
            this.serviceInfo = intent.getParcelableExtra(Constants.SERVICE_KEY);
            this.providerInfo = intent.getParcelableExtra(Constants.PROVIDER_KEY);
            this.callerPackage = intent.getStringExtra(Constants.PACKAGE_KEY);
            this.fillInFlags = intent.getIntExtra(Constants.FLAGS_KEY, 0);
            this.userId = intent.getIntExtra(Constants.USER_ID_KEY, 0);
            this.token = intent.getStringExtra(Constants.TOKEN_KEY);
            this.extras = intent.getBundleExtra(Constants.BUNDLE_KEY);
            this.type = intent.getIntExtra(Constants.REQUEST_KEY, 0);

            // fillIn first copies into intent whatever fillInFlags allows, then the bits in
            // flagsMask are replaced by flagsValue trimmed to the mask. For example, flags 1010,
            // mask 0110 and value 0101 give value 0100; flags with the mask cleared are 1000, so
            // the result is 1100.
            if (this.fillInIntent != null) {
                this.intent.fillIn(this.fillInIntent, this.fillInFlags);
                this.flagsValue = intent.getIntExtra(Constants.FLAG_MASK_KEY, 0);
                this.flagsMask = intent.getIntExtra(Constants.FLAG_MASK_ALT_KEY, 0);
                this.flagsValue &= this.flagsMask;
                this.intent.setFlags(this.intent.getFlags() & ~this.flagsMask | this.flagsValue);
            }
            // Binders come from the nested Bundle that putExtrasInto writes, because Intent extras
            // have no direct IBinder slot.
            Bundle bundle = intent.getBundleExtra(Constants.BINDER_KEY);
            if (bundle != null) {
                binder = bundle.getBinder(Constants.BINDER_KEY);
                clientBinder = bundle.getBinder(Constants.RESULT_KEY);
            }
        }
    }

    private DockerIntent(Bundle bundle) {
        if (bundle != null) {
            this.intent = bundle.getParcelable(Constants.INTENT_KEY);
            this.fillInIntent = bundle.getParcelable(Constants.FILL_IN_INTENT_KEY);
            this.resolveInfo = bundle.getParcelable(Constants.COMPONENT_KEY);
            this.serviceInfo = bundle.getParcelable(Constants.SERVICE_KEY);
            this.providerInfo = bundle.getParcelable(Constants.PROVIDER_KEY);
            this.callerPackage = bundle.getString(Constants.PACKAGE_KEY);
            this.fillInFlags = bundle.getInt(Constants.FLAGS_KEY, 0);
            this.userId = bundle.getInt(Constants.USER_ID_KEY, 0);
            this.token = bundle.getString(Constants.TOKEN_KEY);
            this.extras = bundle.getBundle(Constants.BUNDLE_KEY);
            this.type = bundle.getInt(Constants.REQUEST_KEY, 0);
            // Same fill-in and flag-mask merge as the Intent reader.
            if (this.fillInIntent != null) {
                this.intent.fillIn(this.fillInIntent, this.fillInFlags);
                this.flagsValue = bundle.getInt(Constants.FLAG_MASK_KEY, 0);
                this.flagsMask = bundle.getInt(Constants.FLAG_MASK_ALT_KEY, 0);
                this.flagsValue &= this.flagsMask;
                this.intent.setFlags(this.intent.getFlags() & ~this.flagsMask | this.flagsValue);
            }
            // Binders are read straight from the Bundle, as writeToBundle stores them there.
            this.binder = bundle.getBinder(Constants.BINDER_KEY);
            this.clientBinder = bundle.getBinder(Constants.RESULT_KEY);
        }
    }

    /**
     * Builds a fresh intent aimed at componentName and stores a copy of the original as extras, so
     * the caller's object is not the one wrapped.
     */
    public static Intent buildComponentIntent(Intent newIntent, ResolveInfo resolveInfo, int userId,
                                              IBinder resultTo, ComponentName componentName) {
        Intent oldIntent = new Intent(newIntent);
        newIntent = new Intent();
        DockerIntent info = new DockerIntent(oldIntent, resolveInfo, userId, resultTo);
        newIntent.setComponent(componentName);
        ComponentName oldComponentName = oldIntent.getComponent();
        // With no explicit component the ResolveInfo names the target; getComponentInfo throws if
        // it names none.
        if (oldComponentName == null) {
            oldComponentName = toComponentName(getComponentInfo(resolveInfo));
        }
        // The type field holds the real target, a slash and the original type, for example
        // com.a/com.a.Main/null when the original had none, so intents for different targets
        // differ in type, which Intent.filterEquals compares.
        newIntent.setDataAndType(oldIntent.getData(), oldComponentName.flattenToString() + "/" + oldIntent.getType());
        Set<String> categories = oldIntent.getCategories();
        if (categories != null) {
            for (String category : categories) {
                newIntent.addCategory(category);
            }
        }
        newIntent = info.putExtrasInto(newIntent);
        return newIntent;
    }

    /**
     * Returns null both for a null action and for one without the prefix: _docker_foo gives foo
     * but foo gives null, which lets stripActionPrefix leave unprefixed actions alone.
     */
    public static String stripPrefix(String action) {
        if (action == null) {
            return null;
        } else if (action.startsWith(getActionPrefix())) {
            return action.substring(getActionPrefix().length());
        } else {
            return null;
        }
    }

    public static void stripActionPrefix(Intent intent) {
        String action = stripPrefix(intent.getAction());
        if (action != null) {
            intent.setAction(action);
        }

    }

    /**
     * Checks activity, then service, then provider info and returns the first present one; it
     * throws rather than return null.
     */
    public static ComponentInfo getComponentInfo(ResolveInfo info) {
        if (info.activityInfo != null) {
            return info.activityInfo;
        } else if (info.serviceInfo != null) {
            return info.serviceInfo;
        } else if (info.providerInfo != null) {
            return info.providerInfo;
        } else {
            throw new IllegalStateException("Missing ComponentInfo!");
        }
    }

    public static ComponentName toComponentName(ComponentInfo componentInfo) {
        return new ComponentName(componentInfo.packageName, componentInfo.name);
    }

    public static ComponentName getComponentName(ResolveInfo info) {
        return toComponentName(getComponentInfo(info));
    }

    static {
        // Runs after the field initialisers above it, so trustedPackages already exists;
        // systemActions and appWidgetActions are assigned only here, and their initial capacities
        // are hints, not limits.
        systemActions = new HashSet<>(7);
        systemActions.add(Intent.ACTION_INSTALL_PACKAGE);
        systemActions.add(Intent.ACTION_SCREEN_ON);
        systemActions.add(Intent.ACTION_SCREEN_OFF);
        systemActions.add(Intent.ACTION_NEW_OUTGOING_CALL);
        systemActions.add(Intent.ACTION_TIME_TICK);
        systemActions.add(Intent.ACTION_TIME_CHANGED);
        systemActions.add(Intent.ACTION_TIMEZONE_CHANGED);
        systemActions.add(Intent.ACTION_BATTERY_CHANGED);
        systemActions.add(Intent.ACTION_BATTERY_LOW);
        systemActions.add(Intent.ACTION_BATTERY_OKAY);
        systemActions.add(Intent.ACTION_POWER_CONNECTED);
        systemActions.add(Intent.ACTION_POWER_DISCONNECTED);
        systemActions.add(Intent.ACTION_USER_PRESENT);
        systemActions.add(MediaStore.ACTION_IMAGE_CAPTURE);
        systemActions.add(MediaStore.ACTION_VIDEO_CAPTURE);
        systemActions.add("android.intent.action.PICK");
        systemActions.add("android.provider.Telephony.SMS_RECEIVED");
        systemActions.add("android.provider.Telephony.SMS_DELIVER");
        systemActions.add("android.net.wifi.STATE_CHANGE");
        systemActions.add("android.net.wifi.SCAN_RESULTS");
        systemActions.add("android.net.wifi.WIFI_STATE_CHANGED");
        systemActions.add("android.net.conn.CONNECTIVITY_CHANGE");
        systemActions.add("android.intent.action.ANY_DATA_STATE");
        systemActions.add("android.intent.action.SIM_STATE_CHANGED");
        systemActions.add(LocationManager.PROVIDERS_CHANGED_ACTION);
        systemActions.add(LocationManager.MODE_CHANGED_ACTION);
        systemActions.add(Intent.ACTION_HEADSET_PLUG);
        systemActions.add("android.media.VOLUME_CHANGED_ACTION");
        systemActions.add(Intent.ACTION_CONFIGURATION_CHANGED);
        systemActions.add("android.intent.action.DYNAMIC_SENSOR_CHANGED");
        systemActions.add("dynamic_sensor_change");
        appWidgetActions = new ArrayList<>(2);
        appWidgetActions.add("android.appwidget.action.APPWIDGET_UPDATE");
        appWidgetActions.add("android.appwidget.action.APPWIDGET_CONFIGURE");
        trustedPackages.add("android");
        trustedPackages.add("com.android.providers.media");
        trustedPackages.add("com.android.providers.downloads");
        nearbyServices.add(new ComponentName("com.google.android.gms", "com.google.android.gms.nearby.exposurenotification.service.ExposureNotificationInternalService"));
    }

    /**
     * Joins the parts with underscores, then adds the prefix unless the result is a listed system
     * action or is already prefixed, so applying it twice changes nothing. For example, (host,
     * com.a, com.a.R) gives _docker_host_com.a_com.a.R, while android.intent.action.SCREEN_ON
     * stays as it is. With no arguments it returns null.
     */
    public static String buildAction(String... action) {
        if (action.length == 0) {
            return null;
        }
        String finalAction = action[0];
        if (action.length > 1) {
            for (int i = 1; i < action.length; ++i) {
                finalAction = finalAction + "_" + action[i];
            }
        }
        if (systemActions.contains(finalAction)) {
            return finalAction;
        }
        if (finalAction.startsWith(getActionPrefix())) {
            return finalAction;
        }
        return getActionPrefix() + finalAction;
    }

    /**
     * Changes and returns the same intent.
     */
    public static Intent applyActionPrefix(Intent intent) {
        String newAction = buildAction(intent.getAction());
        if (newAction != null) {
            intent.setAction(newAction);
        }
        return intent;
    }

    /**
     * An explicit intent gets an action naming host, package and class, and its package falls back
     * to the component's. An implicit intent keeps its action, prefixed by buildAction. With
     * neither, the copy has no action. The original goes along unchanged under INTENT_KEY.
     */
    public static Intent buildDockerIntent(Intent realIntent, int userId) {
        Intent newIntent = copyIntent(realIntent);
        ComponentName componentName = realIntent.getComponent();
        String pkg = realIntent.getPackage();
        if (componentName != null) {
            newIntent.setAction(buildAction(CoreContext.getInstance().getHostPackageName(), componentName.getPackageName(), componentName.getClassName()));
            if (pkg == null) {
                pkg = componentName.getPackageName();
            }
        } else if (realIntent.getAction() != null) {
            newIntent.setAction(buildAction(realIntent.getAction()));
        }
        return new DockerIntent(realIntent, pkg, userId, null, 0 ).putExtrasInto(newIntent);
    }

    public static void rewriteFilterActions(IntentFilter filter) {
        if (filter != null) {
            // The filter's action list is rewritten in place through reflection
            Collection<String> actions = (Collection<String>) RefObject.field(IntentFilter.class, "mActions").get(filter);
            Iterator<String> iterator = actions.iterator();
            // Results go into a separate list and are swapped in after the loop, so the collection
            // is not changed while its iterator is in use; app widget actions are dropped rather
            // than prefixed.
            List<String> newActions = new ArrayList<String>();
            while (iterator.hasNext()) {
                String old = iterator.next();
                if (isAppWidgetAction(old)) {
                    continue;
                }
                String action = buildAction(old);
                if (action != null) {
                    newActions.add(action);
                }
            }
            actions.clear();
            actions.addAll(newActions);
        }
    }

    /**
     * Shared by buildAction and stripPrefix, so changing it changes every wrapped action and
     * filter.
     */
    static String getActionPrefix() {
        return "_docker_";
    }

    public static boolean isAppWidgetAction(String action) {
        return appWidgetActions.contains(action);
    }

    /**
     * Bundle writer read back by ofBundle; fields the chosen constructor does not set are stored
     * as null or 0.
     */
    public static Bundle toBundle(Intent intent, String callerPackage, IBinder resultTo) {
        Bundle bundle = new Bundle();
        DockerIntent info = new DockerIntent(intent, callerPackage, resultTo);
        return info.writeToBundle(bundle);
    }

    public static Bundle toServiceBundle(int type, ServiceInfo serviceInfo, Intent intent, IBinder binder, int userId, int fillInFlags) {
        Bundle bundle = new Bundle();
        DockerIntent info = new DockerIntent(type, serviceInfo, intent, binder, userId, fillInFlags);
        return info.writeToBundle(bundle);
    }

    /**
     * The type is component/user/pid/counter, for example com.a/com.a.S/0/4321/7; the counter
     * gives each call in a process a different type until it wraps. The ResolveInfo must name an
     * activity, service or provider, or getComponentName throws.
     */
    public static Intent createTypedIntent(Intent intent, ResolveInfo resolveInfo, int userId, ComponentName componentName, String action, IBinder binder, int flag) {
        Intent newIntent = new Intent();
        newIntent.setComponent(componentName);

        String key = getComponentName(resolveInfo).flattenToString();

        String type = String.format(Locale.ENGLISH,
                "%s/%d/%d/%d",
                key,
                userId,
                android.os.Process.myPid(),
                requestCounter.getAndIncrement());
        newIntent.setAction(action);
        newIntent.setType(type);
        DockerIntent dockerIntent = new DockerIntent(intent, resolveInfo, userId, binder, flag);
        return dockerIntent.putExtrasInto(newIntent);
    }

    /**
     * True when the explicit component is one of updateServices; otherwise the result is whether
     * the action is in updateActions, so an intent with no component and no action gives false.
     */
    public static boolean isUpdateService(Intent intent) {
        ComponentName componentName = intent.getComponent();
        return componentName != null && updateServices.contains(componentName) ? true : updateActions.contains(intent.getAction());
    }

    public static boolean isSystemAction(String action) {
        return systemActions.contains(action);
    }

    /**
     * Writes every field, null or not, under the keys the Intent reader expects, with the binders
     * in a nested Bundle; flagsValue goes under FLAG_MASK_KEY and flagsMask under
     * FLAG_MASK_ALT_KEY, matching the readers.
     */
    public Intent putExtrasInto(Intent intent) {
        intent.putExtra(Constants.INTENT_KEY, this.intent);
        intent.putExtra(Constants.FILL_IN_INTENT_KEY, this.fillInIntent);
        intent.putExtra(Constants.COMPONENT_KEY, this.resolveInfo);
        intent.putExtra(Constants.PACKAGE_KEY, this.callerPackage);
        intent.putExtra(Constants.FLAGS_KEY, this.fillInFlags);
        intent.putExtra(Constants.USER_ID_KEY, this.userId);
        intent.putExtra(Constants.TOKEN_KEY, this.token);
        intent.putExtra(Constants.BUNDLE_KEY, this.extras);
        intent.putExtra(Constants.REQUEST_KEY, this.type);
        intent.putExtra(Constants.FLAG_MASK_KEY, this.flagsValue);
        intent.putExtra(Constants.FLAG_MASK_ALT_KEY, this.flagsMask);
        intent.putExtra(Constants.SERVICE_KEY, this.serviceInfo);
        intent.putExtra(Constants.PROVIDER_KEY, this.providerInfo);
        Bundle bundle = new Bundle();
        bundle.putBinder(Constants.BINDER_KEY, this.binder);
        bundle.putBinder(Constants.RESULT_KEY, this.clientBinder);
        intent.putExtra(Constants.BINDER_KEY, bundle);
        return intent;
    }

    /**
     * Same keys as putExtrasInto, but binders are stored directly, as the Bundle reader expects;
     * returns the bundle that was passed in.
     */
    public Bundle writeToBundle(Bundle bundle) {
        bundle.putParcelable(Constants.INTENT_KEY, this.intent);
        bundle.putParcelable(Constants.FILL_IN_INTENT_KEY, this.fillInIntent);
        bundle.putParcelable(Constants.COMPONENT_KEY, this.resolveInfo);
        bundle.putParcelable(Constants.SERVICE_KEY, this.serviceInfo);
        bundle.putParcelable(Constants.PROVIDER_KEY, this.providerInfo);
        bundle.putString(Constants.PACKAGE_KEY, this.callerPackage);
        bundle.putInt(Constants.FLAGS_KEY, this.fillInFlags);
        bundle.putInt(Constants.USER_ID_KEY, this.userId);
        bundle.putString(Constants.TOKEN_KEY, this.token);
        bundle.putBundle(Constants.BUNDLE_KEY, this.extras);
        bundle.putInt(Constants.REQUEST_KEY, this.type);
        bundle.putInt(Constants.FLAG_MASK_KEY, this.flagsValue);
        bundle.putInt(Constants.FLAG_MASK_ALT_KEY, this.flagsMask);
        bundle.putBinder(Constants.BINDER_KEY, this.binder);
        bundle.putBinder(Constants.RESULT_KEY, this.clientBinder);
        return bundle;
    }

    /**
     * A case-insensitive match with processName counts as trusted and also triggers the one-time
     * WebView suffix; otherwise only the static entries and added packages pass, and null never
     * does.
     */
    public static boolean isTrustedPackage(String packageName) {
        if (packageName != null && DockerIntent.processName != null
                && packageName.equalsIgnoreCase(DockerIntent.processName)) {
            applyWebViewSuffix();
            return true;
        }
        return trustedPackages.contains(packageName);
    }

    /**
     * Equivalent to putExtrasInto on a blank Intent.
     */
    public Intent toIntent() {
        Intent intent = new Intent();
        return putExtrasInto(intent);
    }
}

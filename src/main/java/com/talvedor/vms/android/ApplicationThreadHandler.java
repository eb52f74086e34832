/*
 * Wraps the framework ActivityThread through reflection: the static RefMethod and RefObject fields
 * of the outer class and its nested holders are tied by RefClass.construct to the named hidden
 * classes, and each helper first fetches the current ActivityThread and then reads or writes its
 * state. Callers use it to rewrite the bound application data, install and wrap content providers,
 * swap instrumentation, handler callbacks and the package manager binder, and deliver activity
 * results. The fields are shared global state, and only some helpers check for a field that is
 * missing or unbound.
 */
package com.talvedor.vms.android;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.android.app.ReferrerIntentHandler;
import com.talvedor.vms.android.content.ContentProviderHandler;
import com.talvedor.vms.base.BinderInvocationHandler;
import com.talvedor.vms.base.ClassTypeDesc;
import com.talvedor.vms.base.ProviderManager;
import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefInt;
import com.talvedor.vms.base.RefMethod;
import com.talvedor.vms.base.RefObject;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ApplicationThreadHandler {

  public static volatile Class<?> PROTO =
      RefClass.construct(ApplicationThreadHandler.class, "android.app.ActivityThread");

  /**
   * Calling each nested class's logInit forces its static initializer to run, so its fields are
   * bound before the outer PROTO is logged.
   */
  public static void initHooks() {
    ProxyHandler.logInit();
    ProviderClientRecord.logInit();
    AppBindData.logInit();
    H.logInit();
    Log.e("init", "ApplicationThreadHandler: " + PROTO);
  }

  /**
   * Records app as the initial application, then installs every provider listed in the bound
   * AppBindData under that application.
   */
  public static void installProviders(Application app) {
    Object activityThread = ApplicationThreadHandler.getActivityThread();
    ApplicationThreadHandler.mInitialApplication.set(activityThread, app);
    Object thread = ApplicationThreadHandler.getActivityThread();
    Object data = ApplicationThreadHandler.mBoundApplication.get(thread);
    List<ProviderInfo> list = ApplicationThreadHandler.AppBindData.providers.get(data);
    // A null or empty provider list installs nothing.
    if (list != null && !list.isEmpty()) {
      // The installs run with this process's own calling identity, and the finally block restores
      // the caller's identity even when a step throws.
      long identity = Binder.clearCallingIdentity();
      try {
        for (ProviderInfo infos : list) {
          // Each provider gets its own try, so one failure is printed and the remaining providers
          // are still installed.
          try {
            ApplicationThreadHandler.installProviderRecord(activityThread, app, infos, null);
          } catch (Throwable e) {
            e.printStackTrace();
          }
        }
      } finally {
        Binder.restoreCallingIdentity(identity);
      }
    }
  }

  /**
   * Turns an application-thread binder into its interface by trying each asInterface holder class
   * in turn; a RuntimeException or a null result moves on to the next, and when both fail an
   * IllegalAccessException is thrown.
   */
  public static IInterface getApplicationThreadInterface(IBinder token)
      throws IllegalAccessException {
    String[] classNames = {"android.app.IApplicationThread$Stub", "android.app.ApplicationThreadNative"};

    for (String className : classNames) {
      try {
        IInterface iInterface = (IInterface) RefClass.asInterface(className).callStatic(token);
        if (iInterface != null) {
          return iInterface;
        }
      } catch (RuntimeException ex) {
        continue;
      }
    }
    throw new IllegalAccessException("fetch IApplicationThread failed");
  }

  @ClassTypeDesc(android.os.IBinder.class)
  public static volatile RefMethod<Activity> getActivity;

  @ClassTypeDesc({IBinder.class, String.class, int.class, int.class, Intent.class})
  public static volatile RefMethod<Void> sendActivityResult;

  /**
   * Static method returning the process's ActivityThread, which almost every helper here starts
   * from.
   */
  public static volatile RefMethod currentActivityThread;

  public static volatile RefMethod<IBinder> getApplicationThread;

  /**
   * May be absent on some platform levels, so getLaunchingActivityRecord checks exists() before
   * reading it.
   */
  public static volatile RefObject<Map<IBinder, Object>> mLaunchingActivities;

  public static volatile RefObject<Map<IBinder, Object>> mActivities;

  public static volatile RefObject<Application> mInitialApplication;

  public static volatile RefObject<Object> mBoundApplication;

  public static volatile RefObject<Instrumentation> mInstrumentation;

  public static volatile RefMethod<Handler> getHandler;

  public static volatile RefMethod<Object> installProvider;

  public static volatile RefMethod<Context> getSystemContext;

  public static volatile RefObject<Map> mProviderMap;

  public static volatile RefMethod<String> currentOpPackageName;

  public static volatile RefMethod<String> getProcessName;

  /**
   * Static permission manager field, used by ApplicationPackageManagerHandler.setPermissionManager
   * for type matching and replacement.
   */
  public static volatile RefObject sPermissionManager;

  /**
   * Overwrites the bound application data with the given loaded APK, providers, process name and
   * app info, and points instrumentationName at the base Instrumentation class under appInfo's
   * package name.
   */
  public static void setAppBindData(
      String processName, Object loadedApk, ApplicationInfo appInfo, List<ProviderInfo> providers) {
    Object thread = getActivityThread();
    Object data = mBoundApplication.get(thread);
    AppBindData.info.set(data, loadedApk);
    AppBindData.providers.set(data, providers);
    AppBindData.processName.set(data, processName);
    AppBindData.appInfo.set(data, appInfo);
    AppBindData.instrumentationName.set(
        data, new ComponentName(appInfo.packageName, Instrumentation.class.getName()));
  }

  /**
   * Stores a copy of appInfo with only packageName changed, so the caller's ApplicationInfo is not
   * modified.
   */
  public static void setPackageName(String packageName, ApplicationInfo appInfo) {
    Object thread = getActivityThread();
    Object data = mBoundApplication.get(thread);
    ApplicationInfo override = new ApplicationInfo(appInfo);
    override.packageName = packageName;
    AppBindData.appInfo.set(data, override);
  }

  /**
   * Replaces the list held by intentsObj on target with the list returned by
   * ReferrerIntentHandler.wrapReferrerIntents.
   */
  public static void updateReferrerIntents(RefObject<List> intentsObj, Object target) {
    List oldIntents = intentsObj.get(target);
    List newIntents = ReferrerIntentHandler.wrapReferrerIntents(oldIntents);
    intentsObj.set(target, newIntents);
  }

  public static Activity getActivity(IBinder token) {
    return getActivity.call(getActivityThread(), token);
  }

  /**
   * Looks the token up in the thread's mActivities map, so a token that is not in the map gives
   * null.
   */
  public static Object getActivityRecord(IBinder token) {
    Object thread = getActivityThread();
    return mActivities.get(thread).get(token);
  }

  public static Object getActivityThread() {
    return currentActivityThread.callStatic();
  }

  public static IBinder getApplicationThread() {
    Object thread = getActivityThread();
    return getApplicationThread.call(thread);
  }

  public static Application getInitialApplication() {
    Object thread = getActivityThread();
    return mInitialApplication.get(thread);
  }

  /**
   * Falls back to or only when the thread holds no initial application.
   */
  public static Application getInitialApplicationOrDefault(Application or) {
    Object thread = getActivityThread();
    Application application = mInitialApplication.get(thread);
    return application != null ? application : or;
  }

  public static int getScheduleCrashCode() {
    return H.SCHEDULE_CRASH.get();
  }

  public static Object installProviderRecord(
      Object activityThreadRef, Context context, ProviderInfo info, Object holder)
      throws Throwable {
    // Arguments follow the hidden method's order: context, holder, info, then three boolean flags
    // fixed at false, true, true; exceptions from the call reach the caller.
    return installProvider.callWithException(activityThreadRef, context, holder, info, false, true, true);
  }

  public static Handler.Callback getProxyCallback(Object mH) {
    return ProxyHandler.mCallback.get(mH);
  }

  public static Handler getHandler() {
    return getHandler.call(getActivityThread());
  }

  public static Instrumentation getInstrumentation() {
    Object activityThread = getActivityThread();
    return mInstrumentation.get(activityThread);
  }

  /**
   * Wraps each installed provider's binder through ProviderManager and writes the wrapper into
   * both the client record and its holder, so later calls through either one reach the wrapper.
   * Authorities that pass CoreContext's isOwnPackagePrefix check keep their original binder.
   */
  public static void fixContentProviders() {
    Collection<Object> providerList = mProviderMap.get(getActivityThread()).values();
    for (Object providerClientRecord : providerList) {
      IInterface IInterface = ProviderClientRecord.mProvider.get(providerClientRecord);
      Object holder = ProviderClientRecord.mHolder.get(providerClientRecord);
      // A record with a null holder is skipped, and the records after it are still wrapped.
      if (holder == null) {
        continue;
      }
      // When ContentProviderHandler reports no provider-info support, every record is skipped.
      if (!ContentProviderHandler.hasProviderInfo()) {
        continue;
      }
      ProviderInfo info = ContentProviderHandler.getProviderInfo(holder);
      if (CoreContext.getInstance().isOwnPackagePrefix(info.authority)) {
        continue;
      }
      IInterface iInterface =
          ProviderManager.wrapProvider(info.authority, IInterface);
      ProviderClientRecord.mProvider.set(providerClientRecord, iInterface);
      ContentProviderHandler.setProvider(holder, iInterface);
    }
  }

  public static void clearInitialApplication() {
    ApplicationThreadHandler.mInitialApplication.set(getActivityThread(), null);
  }

  /**
   * Returns null when the launching-activities field is missing or unbound; otherwise returns the
   * record mapped to token.
   */
  public static Object getLaunchingActivityRecord(IBinder token) {
    if (mLaunchingActivities != null && mLaunchingActivities.exists()) {
      return mLaunchingActivities.get(getActivityThread()).get(token);
    }
    return null;
  }

  /**
   * -1 means the LAUNCH_ACTIVITY constant was not bound.
   */
  public static int getLaunchActivityCode() {
    if (H.LAUNCH_ACTIVITY != null) {
      return H.LAUNCH_ACTIVITY.get();
    }
    return -1;
  }

  /**
   * Calls currentActivityThread directly, so it reads the same thread that getActivityThread
   * returns.
   */
  public static String getProcessName() {
    return getProcessName.call(currentActivityThread.callStatic());
  }

  public static String getOpPackageName() {
    return currentOpPackageName.callStatic();
  }

  /**
   * Sends the result only when who maps to an activity, passing resultCode before intent to match
   * sendActivityResult's declared parameter order.
   */
  public static void dispatchActivityResult(
      IBinder who, String resultWhere, int requestCode, Intent intent, int resultCode) {
    Activity activity = getActivity(who);
    if (activity != null) {
      Object activityThread = getActivityThread();
      sendActivityResult.call(activityThread, who, resultWhere, requestCode, resultCode, intent);
    }
  }

  public static void setProxyCallback(Object h, Handler.Callback callback) {
    ProxyHandler.mCallback.set(h, callback);
  }

  public static void setInstrumentation(Instrumentation instrumentation) {
    Object activityThread = getActivityThread();
    mInstrumentation.set(activityThread, instrumentation);
  }

  /**
   * Puts the proxy into the static sPackageManager first, then into the mPM field of the system
   * context's package manager if one exists; a failure in the second step is printed and the
   * static replacement stays in place.
   */
  public static void replacePackageManager(BinderInvocationHandler binderInvocationHandler) {
    sPackageManager.setValue(binderInvocationHandler.getProxyInterface());
    try {
      Object mainThread = getActivityThread();
      Context systemContext = getSystemContext.call(mainThread);
      Object mPackageManager = RefObject.of(systemContext, "mPackageManager").getValue();
      if (mPackageManager != null) {
        RefObject.of(mPackageManager, "mPM").setValue(binderInvocationHandler.getProxyInterface());
      }
    } catch (Throwable th) {
      th.printStackTrace();
    }
  }

  /**
   * Static package manager binder held by ActivityThread, replaced by replacePackageManager.
   */
  public static volatile RefObject<IInterface> sPackageManager;

  /**
   * Fields of ActivityThread$ProviderClientRecord, the provider binder and its holder, which
   * fixContentProviders reads and rewrites.
   */
  public static class ProviderClientRecord {

    public static Class<?> PROTO =
        RefClass.construct(
            ProviderClientRecord.class, "android.app.ActivityThread$ProviderClientRecord");

    public volatile static RefObject<IInterface> mProvider;

    public volatile static RefObject<Object> mHolder;

    public static void logInit() {
      Log.e("init", "ProviderClientRecord: " + ProviderClientRecord.PROTO);
    }
  }

  /**
   * Fields of ActivityThread$AppBindData, the object held in mBoundApplication, written by
   * setAppBindData and setPackageName and read by installProviders.
   */
  public static class AppBindData {

    public static Class<?> PROTO =
        RefClass.construct(AppBindData.class, "android.app.ActivityThread$AppBindData");

    public static RefObject<Object> info;

    public static RefObject<List<ProviderInfo>> providers;

    public static RefObject<String> processName;

    public static RefObject<ApplicationInfo> appInfo;

    public static RefObject<ComponentName> instrumentationName;

    public static void logInit() {
      Log.e("init", "AppBindData: " + AppBindData.PROTO);
    }
  }

  /**
   * Binds Handler's mCallback field so a handler's callback can be read or replaced through
   * getProxyCallback and setProxyCallback.
   */
  public static class ProxyHandler {
    public static Class<?> PROTO = RefClass.construct(ProxyHandler.class, Handler.class.getName());

    public static RefObject<Handler.Callback> mCallback;

    public static void logInit() {
      Log.e("init", "ProxyHandler: " + PROTO);
    }
  }

  /**
   * Message codes of ActivityThread$H; LAUNCH_ACTIVITY may be unbound, which getLaunchActivityCode
   * reports as -1.
   */
  public static class H {
    public static Class<?> PROTO = RefClass.construct(H.class, "android.app.ActivityThread$H");

    public static RefInt SCHEDULE_CRASH;

    public static RefInt LAUNCH_ACTIVITY;

    public static void logInit() {
      Log.e("init", "H: " + PROTO);
    }
  }
}

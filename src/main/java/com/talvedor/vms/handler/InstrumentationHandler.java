/*
 * Wraps an existing Instrumentation and forwards almost every call to it unchanged, adding work in
 * only a few places. Both callActivityOnCreate overloads let appProcess attach the activity before
 * the wrapped onCreate runs and notify it afterwards. callActivityOnNewIntent unwraps a
 * DockerIntent before delivery. The callExecStartActivity methods reach the wrapped object's
 * execStartActivity overloads by reflection through RefMethod, choosing the overload by its exact
 * parameter list. The only state is the two fields set in the constructor.
 */
package com.talvedor.vms.handler;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Instrumentation;
import android.app.UiAutomation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.UserHandle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.base.RefMethod;

public class InstrumentationHandler extends Instrumentation {
    /**
     * Receives every delegated call. It is protected so subclasses can call the wrapped instance
     * directly.
     */
    protected Instrumentation baseInstrumentation;
    /**
     * Read only by the two callActivityOnCreate overloads. No other lifecycle step reports to it.
     */
    private AppProcess appProcess;

    /**
     * Both references are stored as given. The forwarding methods need baseInstrumentation to be
     * non-null, and activity creation also needs appProcess.
     */
    public InstrumentationHandler(Instrumentation baseInstrumentation, AppProcess appProcess) {
        this.baseInstrumentation = baseInstrumentation;
        this.appProcess = appProcess;
    }

    /**
     * execStartActivity is hidden on Instrumentation, so it is found by name and this six-type
     * parameter list on the runtime class of baseInstrumentation. The result is cast to
     * ActivityResult. Any failure from the lookup or the call reaches the caller as a Throwable.
     */
    public ActivityResult callExecStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode) throws Throwable {
        return (ActivityResult) RefMethod.find(baseInstrumentation.getClass(), "execStartActivity", Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class).call(baseInstrumentation, who, contextThread, token, target, intent, requestCode);
    }

    /**
     * Adds the monitor to the wrapped instance, so waitForMonitor and checkMonitorHit on that same
     * instance can see it.
     */
    public void addMonitor(ActivityMonitor monitor) {
        baseInstrumentation.addMonitor(monitor);
    }
    /**
     * The trailing Bundle of start options selects the seven-parameter overload instead of the
     * six-parameter one.
     */
    public ActivityResult callExecStartActivityWithOptions(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) throws Throwable {
        return (ActivityResult) RefMethod.find(baseInstrumentation.getClass(), "execStartActivity", Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class).call(baseInstrumentation, who,contextThread, token, target, intent, requestCode, options);
    }
    /**
     * Adding a UserHandle after options selects the eight-parameter overload, which starts the
     * activity for a given user.
     */
    public ActivityResult callExecStartActivityAsUser(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options, UserHandle user)throws Throwable {
        return (ActivityResult) RefMethod.find(baseInstrumentation.getClass(), "execStartActivity", Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class, UserHandle.class).call(baseInstrumentation, who, contextThread, token, target, intent, requestCode, options, user);
    }

    /**
     * The order matters. attachActivity runs before the wrapped onCreate, so whatever it sets on
     * the activity is in place when the activity's own onCreate executes. onActivityCreate runs
     * only after that call returns, so if onCreate throws, appProcess is not told the activity was
     * created.
     */
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        appProcess.attachActivity(activity);
        baseInstrumentation.callActivityOnCreate(activity, icicle);
        appProcess.onActivityCreate(activity);
    }
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        // Same three-step sequence for the overload that also carries a PersistableBundle.
        appProcess.attachActivity(activity);
        baseInstrumentation.callActivityOnCreate(activity, icicle, persistentState);
        appProcess.onActivityCreate(activity);
    }

    /**
     * Unlike creation, destruction is passed straight through without any call to appProcess.
     */
    public void callActivityOnDestroy(Activity activity) {
        baseInstrumentation.callActivityOnDestroy(activity);
    }
    public void callActivityOnNewIntent(Activity activity, Intent intent) {

        // DockerIntent.ofIntent reads the delivered intent. When its binder is non-null, the
        // activity receives the inner vintent.intent; otherwise it receives the delivered intent
        // unchanged.
        DockerIntent vintent = DockerIntent.ofIntent(intent);
        Intent packageIntent = vintent.binder!= null? vintent.intent:intent;
        baseInstrumentation.callActivityOnNewIntent(activity, packageIntent);
    }
    public void callActivityOnPause(Activity activity) {
        baseInstrumentation.callActivityOnPause(activity);
    }
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        baseInstrumentation.callActivityOnPostCreate(activity, icicle);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void callActivityOnPostCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        baseInstrumentation.callActivityOnPostCreate(activity, icicle, persistentState);
    }
    public void callActivityOnRestart(Activity activity) {
        baseInstrumentation.callActivityOnRestart(activity);
    }
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        baseInstrumentation.callActivityOnRestoreInstanceState(activity, savedInstanceState);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        baseInstrumentation.callActivityOnRestoreInstanceState(activity, savedInstanceState, persistentState);
    }
    public void callActivityOnResume(Activity activity) {
        baseInstrumentation.callActivityOnResume(activity);
    }
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        baseInstrumentation.callActivityOnSaveInstanceState(activity, outState);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState, PersistableBundle outPersistentState) {
        baseInstrumentation.callActivityOnSaveInstanceState(activity, outState, outPersistentState);
    }
    public void callActivityOnStart(Activity activity) {
        baseInstrumentation.callActivityOnStart(activity);
    }
    public void callActivityOnStop(Activity activity) {
        baseInstrumentation.callActivityOnStop(activity);
    }
    public void callActivityOnUserLeaving(Activity activity) {
        baseInstrumentation.callActivityOnUserLeaving(activity);
    }
    /**
     * Application creation is forwarded without involving appProcess, so only activities get the
     * attach-and-notify treatment.
     */
    public void callApplicationOnCreate(Application app) {
        baseInstrumentation.callApplicationOnCreate(app);
    }
    public boolean checkMonitorHit(ActivityMonitor monitor, int minHits) {
        return baseInstrumentation.checkMonitorHit(monitor, minHits);
    }
    /**
     * Passing a Fragment as the fourth parameter type selects the overload that starts an activity
     * on behalf of a fragment.
     */
    public ActivityResult callExecStartActivityFromFragment(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode) throws Throwable  {
        return (ActivityResult) RefMethod.find(baseInstrumentation.getClass(), "execStartActivity", Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, int.class).call(baseInstrumentation, who, contextThread, token, target, intent, requestCode);
    }
    /**
     * Fragment target plus an options Bundle selects the seven-parameter fragment overload.
     */
    public ActivityResult callExecStartActivityFromFragmentWithOptions(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode, Bundle options)  throws Throwable {
        return (ActivityResult) RefMethod.find(baseInstrumentation.getClass(), "execStartActivity", Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, int.class, Bundle.class).call(baseInstrumentation, who, contextThread, token, target, intent, requestCode, options);
    }

    public void endPerformanceSnapshot()  {
        baseInstrumentation.endPerformanceSnapshot();
    }
    /**
     * A String target selects the overload keyed by a who string rather than by an Activity or
     * Fragment.
     */
    public ActivityResult callExecStartActivityWithWho(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options)  throws Throwable{
        return (ActivityResult) RefMethod.find(baseInstrumentation.getClass(), "execStartActivity", Context.class, IBinder.class, IBinder.class, String.class, Intent.class, int.class, Bundle.class).call(baseInstrumentation, who, contextThread, token, target, intent, requestCode, options);
    }
    public void finish(int resultCode, Bundle results) {
        baseInstrumentation.finish(resultCode, results);
    }
    public Bundle getAllocCounts() {
        return baseInstrumentation.getAllocCounts();
    }
    public Bundle getBinderCounts() {
        return baseInstrumentation.getBinderCounts();
    }
    public ComponentName getComponentName() {
        return baseInstrumentation.getComponentName();
    }
    public Context getContext() {
        return baseInstrumentation.getContext();
    }
    public Context getTargetContext() {
        return baseInstrumentation.getTargetContext();
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public UiAutomation getUiAutomation() {
        return baseInstrumentation.getUiAutomation();
    }
    public boolean invokeContextMenuAction(Activity targetActivity, int id, int flag) {
        return baseInstrumentation.invokeContextMenuAction(targetActivity, id, flag);
    }
    public boolean invokeMenuActionSync(Activity targetActivity, int id, int flag) {
        return baseInstrumentation.invokeMenuActionSync(targetActivity, id, flag);
    }
    public boolean isProfiling() {
        return baseInstrumentation.isProfiling();
    }
    /**
     * Forwards the ten-argument newActivity with every argument unchanged, so the wrapped instance
     * decides how the activity object is built.
     */
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        return baseInstrumentation.newActivity(clazz, context, token, application, intent,  info,  title,  parent,  id, lastNonConfigurationInstance);
    }
    /**
     * The Application is created by the wrapped instance from the given class loader and class
     * name. Its checked exceptions pass through unchanged.
     */
    public Application newApplication(ClassLoader cl, String className, Context context) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return baseInstrumentation.newApplication(cl, className, context);
    }
    public void onCreate(Bundle arguments) {
        baseInstrumentation.onCreate(arguments);
    }
    public void onDestroy() {
        baseInstrumentation.onDestroy();
    }
    /**
     * The boolean comes straight from the wrapped instance, so that instance alone decides whether
     * the exception counts as handled.
     */
    public boolean onException(Object obj, Throwable e) {
        return baseInstrumentation.onException(obj, e);
    }
    public void onStart()  {
        baseInstrumentation.onStart();
    }
    public void removeMonitor(ActivityMonitor monitor) {
        baseInstrumentation.removeMonitor(monitor);
    }
    public void runOnMainSync(Runnable runner) {
        baseInstrumentation.runOnMainSync(runner);
    }
    public void sendCharacterSync(int keyCode) {
        baseInstrumentation.sendCharacterSync(keyCode);
    }
    public void sendKeyDownUpSync(int key) {
        baseInstrumentation.sendKeyDownUpSync(key);
    }
    public void sendKeySync(KeyEvent event) {
        baseInstrumentation.sendKeySync(event);
    }
    public void sendPointerSync(MotionEvent event) {
        baseInstrumentation.sendPointerSync(event);
    }
    public void sendStatus(int resultCode, Bundle results) {
        baseInstrumentation.sendStatus(resultCode, results);
    }
    public void sendStringSync(String text) {
        baseInstrumentation.sendStringSync(text);
    }
    public void sendTrackballEventSync(MotionEvent event) {
        baseInstrumentation.sendTrackballEventSync(event);
    }
    public void setAutomaticPerformanceSnapshots() {
        baseInstrumentation.setAutomaticPerformanceSnapshots();
    }
    public void setInTouchMode(boolean inTouch) {
        baseInstrumentation.setInTouchMode(inTouch);
    }
    public void start() {
        baseInstrumentation.start();
    }
    public Activity startActivitySync(Intent intent) {
        return baseInstrumentation.startActivitySync(intent);
    }
    public void startPerformanceSnapshot() {
        baseInstrumentation.startPerformanceSnapshot();
    }
    public void startProfiling() {
        baseInstrumentation.startProfiling();
    }
    public void stopProfiling()  {
        baseInstrumentation.stopProfiling();
    }
    public void waitForIdle(Runnable recipient) {
        baseInstrumentation.waitForIdle(recipient);
    }
    public void waitForIdleSync() {
        baseInstrumentation.waitForIdleSync();
    }
    public Activity waitForMonitor(ActivityMonitor monitor) {
        return baseInstrumentation.waitForMonitor(monitor);
    }
    public Activity waitForMonitorWithTimeout(ActivityMonitor monitor, long timeOut) {
        return baseInstrumentation.waitForMonitorWithTimeout(monitor, timeOut);
    }

    /**
     * These monitor overloads are registered on the wrapped instance, so monitors added here are
     * the same ones that waitForMonitor and checkMonitorHit query.
     */
    @Override
    public ActivityMonitor addMonitor(IntentFilter filter, ActivityResult result, boolean block) {
        return baseInstrumentation.addMonitor(filter, result, block);
    }

    /**
     * The three-argument newActivity is forwarded separately from the ten-argument form; neither
     * one calls the other here.
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return baseInstrumentation.newActivity(cl, className, intent);
    }

    @Override
    public ActivityMonitor addMonitor(String cls, ActivityResult result, boolean block) {
        return baseInstrumentation.addMonitor(cls, result, block);
    }
}

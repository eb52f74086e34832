/*
 * A ContentProvider that other processes reach through call() to start and drive an engine
 * process; query, getType, insert, delete and update only log the URI and return null or 0. call()
 * sets the Bundle's class loader, wraps the extras in a DockerIntent, then branches on the key
 * string. START_KEY starts the core service and returns the process bundle from CoreContext. The
 * remaining keys act on AppProcess.current() to return a provider binder, apply an AppContext, or
 * return the service info bundle. The hundred empty subclasses share all of this behaviour.
 */
package com.talvedor.app.component;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.talvedor.app.context.AppContext;
import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;
import com.talvedor.app.context.SystemService;
import com.talvedor.vms.android.ApplicationThreadHandler;
import com.talvedor.vms.base.DockerIntent;
import com.talvedor.vms.handler.AppProcess;
import com.talvedor.vms.helper.LogX;

public class EnterProcess extends ContentProvider {
	static final String TAG = EnterProcess.class.getSimpleName();


	/**
	 * Android creates providers by class name, so each empty static subclass from P0 to P99 is a
	 * distinct, separately declarable provider class (binary name EnterProcess$P0 and so on) that
	 * runs exactly the code of this class.
	 */
	public static class P0 extends EnterProcess {
	}

	public static class P1 extends EnterProcess {
	}

	public static class P2 extends EnterProcess {
	}

	public static class P3 extends EnterProcess {
	}

	public static class P4 extends EnterProcess {
	}

	public static class P5 extends EnterProcess {
	}

	public static class P6 extends EnterProcess {
	}

	public static class P7 extends EnterProcess {
	}

	public static class P8 extends EnterProcess {
	}

	public static class P9 extends EnterProcess {
	}

	public static class P10 extends EnterProcess {
	}

	public static class P11 extends EnterProcess {
	}

	public static class P12 extends EnterProcess {
	}

	public static class P13 extends EnterProcess {
	}

	public static class P14 extends EnterProcess {
	}

	public static class P15 extends EnterProcess {
	}

	public static class P16 extends EnterProcess {
	}

	public static class P17 extends EnterProcess {
	}

	public static class P18 extends EnterProcess {
	}

	public static class P19 extends EnterProcess {
	}

	public static class P20 extends EnterProcess {
	}

	public static class P21 extends EnterProcess {
	}

	public static class P22 extends EnterProcess {
	}

	public static class P23 extends EnterProcess {
	}

	public static class P24 extends EnterProcess {
	}

	public static class P25 extends EnterProcess {
	}

	public static class P26 extends EnterProcess {
	}

	public static class P27 extends EnterProcess {
	}

	public static class P28 extends EnterProcess {
	}

	public static class P29 extends EnterProcess {
	}

	public static class P30 extends EnterProcess {
	}

	public static class P31 extends EnterProcess {
	}

	public static class P32 extends EnterProcess {
	}

	public static class P33 extends EnterProcess {
	}

	public static class P34 extends EnterProcess {
	}

	public static class P35 extends EnterProcess {
	}

	public static class P36 extends EnterProcess {
	}

	public static class P37 extends EnterProcess {
	}

	public static class P38 extends EnterProcess {
	}

	public static class P39 extends EnterProcess {
	}

	public static class P40 extends EnterProcess {
	}

	public static class P41 extends EnterProcess {
	}

	public static class P42 extends EnterProcess {
	}

	public static class P43 extends EnterProcess {
	}

	public static class P44 extends EnterProcess {
	}

	public static class P45 extends EnterProcess {
	}

	public static class P46 extends EnterProcess {
	}

	public static class P47 extends EnterProcess {
	}

	public static class P48 extends EnterProcess {
	}

	public static class P49 extends EnterProcess {
	}

	public static class P50 extends EnterProcess {
	}

	public static class P51 extends EnterProcess {
	}

	public static class P52 extends EnterProcess {
	}

	public static class P53 extends EnterProcess {
	}

	public static class P54 extends EnterProcess {
	}

	public static class P55 extends EnterProcess {
	}

	public static class P56 extends EnterProcess {
	}

	public static class P57 extends EnterProcess {
	}

	public static class P58 extends EnterProcess {
	}

	public static class P59 extends EnterProcess {
	}

	public static class P60 extends EnterProcess {
	}

	public static class P61 extends EnterProcess {
	}

	public static class P62 extends EnterProcess {
	}

	public static class P63 extends EnterProcess {
	}

	public static class P64 extends EnterProcess {
	}

	public static class P65 extends EnterProcess {
	}

	public static class P66 extends EnterProcess {
	}

	public static class P67 extends EnterProcess {
	}

	public static class P68 extends EnterProcess {
	}

	public static class P69 extends EnterProcess {
	}

	public static class P70 extends EnterProcess {
	}

	public static class P71 extends EnterProcess {
	}

	public static class P72 extends EnterProcess {
	}

	public static class P73 extends EnterProcess {
	}

	public static class P74 extends EnterProcess {
	}

	public static class P75 extends EnterProcess {
	}

	public static class P76 extends EnterProcess {
	}

	public static class P77 extends EnterProcess {
	}

	public static class P78 extends EnterProcess {
	}

	public static class P79 extends EnterProcess {
	}

	public static class P80 extends EnterProcess {
	}

	public static class P81 extends EnterProcess {
	}

	public static class P82 extends EnterProcess {
	}

	public static class P83 extends EnterProcess {
	}

	public static class P84 extends EnterProcess {
	}

	public static class P85 extends EnterProcess {
	}

	public static class P86 extends EnterProcess {
	}

	public static class P87 extends EnterProcess {
	}

	public static class P88 extends EnterProcess {
	}

	public static class P89 extends EnterProcess {
	}

	public static class P90 extends EnterProcess {
	}

	public static class P91 extends EnterProcess {
	}

	public static class P92 extends EnterProcess {
	}

	public static class P93 extends EnterProcess {
	}

	public static class P94 extends EnterProcess {
	}

	public static class P95 extends EnterProcess {
	}

	public static class P96 extends EnterProcess {
	}

	public static class P97 extends EnterProcess {
	}

	public static class P98 extends EnterProcess {
	}

	public static class P99 extends EnterProcess {
	}

	@Override
	public boolean onCreate() {
		LogX.logError(TAG, "startProcess EnterProcess " + CoreContext.getInstance().getContextName());
		// Returning true reports the provider as loaded; the process's state comes from the call()
		// requests that follow, not from setup here.
		return true;
	}

	/**
	 * No data is served: query hands back a null Cursor, and the other CRUD methods below likewise
	 * return null or 0 rows after logging to the debug tag.
	 */
	@Override
	public Cursor query(Uri uri, String[] strings, String s, String[] strings2, String s2) {
		Log.e("debug", "getContentProvider EnterProcess  query " + uri.getAuthority() + "  " + uri);
		return null;
	}

	@Override
	public String getType(Uri uri) {
		Log.e("debug", "getContentProvider EnterProcess  getType  " + uri.getAuthority() + "  " + uri);
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {
		Log.e("debug", "getContentProvider EnterProcess  insert " + uri.getAuthority() + "  " + uri);
		return null;
	}

	@Override
	public int delete(Uri uri, String s, String[] strings) {
		Log.e("debug", "getContentProvider EnterProcess  delete " + uri.getAuthority() + "  " + uri);
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
		Log.e("debug", "getContentProvider EnterProcess  update  " + uri.getAuthority() + "  " + uri);
		return 0;
	}

	@Override
	public Bundle call(String key, String args, Bundle extras) {
		LogX.logError(TAG, "startProcess EnterProcess ev " + key + "　　" + CoreContext.getInstance().getContextName());
		if (extras != null) {
			// Bundle contents are unparcelled lazily on first read, so setting this class's loader
			// first lets the app's own Parcelable types inside, such as AppContext, be resolved;
			// the default loader cannot see app classes. Null extras skip this step.
			extras.setClassLoader(getClass().getClassLoader());
		}
		// The same wrapped intent serves START_KEY through its intent field and PROVIDER_KEY
		// through its providerInfo; the other branches do not use it.
		DockerIntent intent = DockerIntent.ofBundle(extras);
		if (Constants.START_KEY.equals(key)) {
			// The core service is started with the Intent carried inside the DockerIntent, not
			// with the raw extras.
			SystemService.startCoreService(intent.intent);
			// This process's application thread goes back under APP_KEY; the core process watches it.
			CoreContext.getInstance().addBinderToExtras(ApplicationThreadHandler.getApplicationThread());
			// The reply is the bundle CoreContext holds for this process, read only after the
			// application thread has been added.
			return CoreContext.getInstance().getProcessBundle();
		} else {
			// Every key other than START_KEY resolves the current AppProcess first, even a key
			// that ends by returning null.
			AppProcess process = AppProcess.current();
			if (Constants.PROVIDER_KEY.equals(key)) {
				// The provider is looked up from the ProviderInfo carried in the DockerIntent and
				// returned in a fresh Bundle under PROVIDER_KEY, the same key the request used.
				IBinder binder = process.getProviderBinder(intent.providerInfo);
				Bundle bundle = new Bundle();
				bundle.putBinder(Constants.PROVIDER_KEY, binder);
				return bundle;

			} else if (Constants.CONFIG_APP_KEY.equals(key)) {
				AppContext appContext = extras.getParcelable(Constants.CONFIG_APP_KEY);
				// The AppContext is read with the class loader set above, and the caller gets back
				// the very extras object it sent.
				process.configProcess(appContext);
				return extras;
			}
			if (Constants.SERVICE_KEY.equals(key)) {
				LogX.logStart("getServices app process invoke");
				// Here the incoming extras are replaced by the process's service info bundle,
				// which is what the caller receives.
				extras = process.getServiceInfoBundle();
				return extras;
			}
			// An unrecognised key returns null, so the caller receives no Bundle.
			return null;
		}
	}
}

/*
 * Asks the user for runtime permissions on behalf of a caller and reports the outcome through a
 * ResultReceiver. launch packs the permission names and the receiver into one bundle and starts
 * this activity. onCreate unpacks them and calls requestPermissions. onRequestPermissionsResult
 * sends 1 when PermissionUtils counts the results as granted and 0 otherwise, then closes.
 */
package com.talvedor.app.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.Toast;

import com.talvedor.app.context.Constants;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.helper.PermissionUtils;

/**
 * Only silences lint for the API 23 permission calls; it does not guard them at runtime.
 */
@TargetApi(23)
public class PermissionsActivity extends Activity
{
    /**
     * Set only in onCreate from the launching bundle; it stays null when the bundle or receiver is
     * missing.
     */
    private ResultReceiver resultReceiver;

    public static void launch(final CoreContext coreContext, String[] permissions, ResultReceiver resultReceiver) {
        Intent mIntent = new Intent();
        mIntent.setClassName(coreContext.getPackageName(), PermissionsActivity.class.getName());
        // NEW_TASK is needed when the starting context is not an Activity.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putStringArray(Constants.EXTRA_KEY, permissions);
        // ResultReceiver is Parcelable, so it can travel inside the intent extras to this
        // activity.
        bundle.putParcelable(Constants.BINDER_KEY, resultReceiver);
        mIntent.putExtra(Constants.BUNDLE_KEY, bundle);
        coreContext.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mIntent = getIntent();
        String[] permissions = null;
        if (mIntent != null) {
            Bundle bundle = mIntent.getBundleExtra(Constants.BUNDLE_KEY);
            if (bundle != null) {
                resultReceiver = bundle.getParcelable(Constants.BINDER_KEY);
                permissions = bundle.getStringArray(Constants.EXTRA_KEY);
                // The request code is not checked in onRequestPermissionsResult, so its value has
                // no effect there.
                requestPermissions(permissions, 666);
            }
        }

        // Closes at once when the launching intent lacks the bundle, receiver or permission list.
        // In that case the caller receives no result.
        if (mIntent == null || resultReceiver == null || permissions == null) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (resultReceiver != null) {
            try {
                boolean access = PermissionUtils.isGranted(grantResults);
                // Result code 1 means granted and 0 means denied; no bundle is sent.
                resultReceiver.send(access ? 1 : 0, null);
                if (!access) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PermissionsActivity.this, "Request permission failed.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Throwable e) {
                // Any failure while sending the result is logged and swallowed, so the finish()
                // below still runs.
                e.printStackTrace();
            }
        }
        // Closes after every callback, whether or not a receiver was set.
        finish();
    }
}

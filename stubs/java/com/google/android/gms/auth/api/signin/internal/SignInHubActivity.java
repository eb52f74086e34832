// Stand-in for com.google.android.gms.auth.api.signin.internal.SignInHubActivity (Google Sign-In of
// play-services-auth, not served). No Google sign-in can be had here: the activity's result is RESULT_CANCELED with
// an empty intent, and, as in the library, the project's SignInLoaderCallbacks hands that result back and finishes
// once the ApiClientsLoader is done.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

public class SignInHubActivity extends FragmentActivity {
    private int signInResultCode = RESULT_CANCELED;
    private Intent signInResultData = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoaderManager.getInstance(this).initLoader(0, null, new SignInLoaderCallbacks(this, null));
    }

    static int I(SignInHubActivity activity) {
        return activity.signInResultCode;
    }

    static Intent J(SignInHubActivity activity) {
        return activity.signInResultData;
    }
}

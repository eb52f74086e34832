/*
 * Loader callbacks for a SignInHubActivity. onCreateLoader builds a loader over
 * GoogleApiClient.getAllClients(). When it finishes, onLoadFinished ignores the loaded data, sets
 * the activity's result from two values read off the activity and closes it.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.gms.common.api.GoogleApiClient;

final class SignInLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final SignInHubActivity activity;

    SignInLoaderCallbacks(SignInHubActivity activity, zbv zbv) {
        this.activity = activity;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object obj) {
        SignInHubActivity signInHubActivity = this.activity;
        signInHubActivity.setResult(SignInHubActivity.I(signInHubActivity), SignInHubActivity.J(signInHubActivity));
        // setResult must come before finish so the result is in place when the activity closes.
        this.activity.finish();
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }

    @Override
    public final Loader onCreateLoader(int i, Bundle bundle) {
        return new ApiClientsLoader(this.activity, GoogleApiClient.getAllClients());
    }
}

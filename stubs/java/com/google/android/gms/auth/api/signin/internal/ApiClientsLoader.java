// Stand-in for com.google.android.gms.auth.api.signin.internal.ApiClientsLoader (play-services-auth, not served):
// the loader that waits for the API clients' sign-in to settle. No client signs in here, so it finishes as soon as
// it starts.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import androidx.loader.content.Loader;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.Set;

public final class ApiClientsLoader extends Loader<Void> {
    public ApiClientsLoader(Context context, Set<GoogleApiClient> clients) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        deliverResult(null);
    }
}

// Stand-in for com.google.android.gms.auth.api.signin.internal.zbv (play-services-auth, not served): the type the
// project's SignInLoaderCallbacks takes in its constructor.
package com.google.android.gms.auth.api.signin.internal;

final class zbv {
}

// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Authentication, not served by any registry).
// Only phone sign-in exists here (see PhoneAuthProvider): verifyPhoneNumber "sends" a code by logging it, the
// right code signs in, any other fails with FirebaseAuthInvalidCredentialsException. The signed-in user lives in
// this process only. A user's id token is "phone:<E.164 number>", e.g. "phone:+8613800000000"; the backend
// stand-in accepts that form.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String phoneNumber = PhoneAuthProvider.redeem(credential);
        if (phoneNumber == null) {
            return Tasks.forException(PhoneAuthProvider.invalidCode());
        }
        currentUser = new FirebaseUser(phoneNumber);
        return Tasks.forResult(new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
    }
}

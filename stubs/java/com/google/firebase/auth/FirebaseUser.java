// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Authentication, not served): a user signed in with
// a phone number. Its id token is "phone:<E.164 number>" (see FirebaseAuth).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser {
    private String phoneNumber;
    private final List<UserInfo> providerData = new ArrayList<>();

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        providerData.add(() -> PhoneAuthProvider.PROVIDER_ID);
    }

    public List<? extends UserInfo> getProviderData() {
        return providerData;
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        String number = PhoneAuthProvider.redeem(credential);
        if (number == null) {
            return Tasks.forException(PhoneAuthProvider.invalidCode());
        }
        phoneNumber = number;
        if (!hasProvider(PhoneAuthProvider.PROVIDER_ID)) {
            providerData.add(() -> PhoneAuthProvider.PROVIDER_ID);
        }
        return Tasks.forResult(new AuthResult() {
        });
    }

    public Task<AuthResult> unlink(String providerId) {
        providerData.removeIf(info -> info.getProviderId().equals(providerId));
        return Tasks.forResult(new AuthResult() {
        });
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult("phone:" + phoneNumber));
    }

    private boolean hasProvider(String providerId) {
        for (UserInfo info : providerData) {
            if (info.getProviderId().equals(providerId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "FirebaseUser{" + phoneNumber + "}";
    }
}

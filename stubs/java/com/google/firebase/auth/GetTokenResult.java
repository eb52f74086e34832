// Stand-in for com.google.firebase.auth.GetTokenResult (Firebase Authentication, not served). The token has the
// form "phone:<E.164 number>" (see FirebaseAuth).
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

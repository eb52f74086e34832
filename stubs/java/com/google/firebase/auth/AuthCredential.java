// Stand-in for com.google.firebase.auth.AuthCredential (Firebase Authentication, not served).
package com.google.firebase.auth;

public abstract class AuthCredential {
}

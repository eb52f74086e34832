// Stand-in for com.google.firebase.auth.AuthResult (Firebase Authentication, not served): the result of a sign-in or link.
package com.google.firebase.auth;

public interface AuthResult {
}

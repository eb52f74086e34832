// Stand-in for com.google.firebase.auth.UserInfo (Firebase Authentication, not served): one provider of a user.
package com.google.firebase.auth;

public interface UserInfo {
    String getProviderId();
}

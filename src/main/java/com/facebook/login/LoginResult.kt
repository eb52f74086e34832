package com.facebook.login

import com.facebook.AccessToken
import com.facebook.AuthenticationToken

/**
 * Class encompassing the result of a login attempt.
 *
 * @property accessToken The access token.
 * @property authenticationToken Optional authentication token, if available.
 * @property recentlyGrantedPermissions The set of recently granted permissions.
 * @property recentlyDeniedPermissions The set of recently denied permissions.
 */
data class LoginResult @JvmOverloads constructor(
        val accessToken: AccessToken,
        val authenticationToken: AuthenticationToken? = null,
        val recentlyGrantedPermissions: Set<String>,
        val recentlyDeniedPermissions: Set<String>
)

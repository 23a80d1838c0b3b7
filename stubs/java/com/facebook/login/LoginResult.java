// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk), which can't be had here:
// sign-in needs the Facebook app and servers. Nobody is ever signed in.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}

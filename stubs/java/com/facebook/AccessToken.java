// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): the library is served, but it stands in for
// a sign-in service (the Facebook app and servers), which can't be had here. Nobody is ever signed in.
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    /** No one is signed in here, so there is no current token. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }
}

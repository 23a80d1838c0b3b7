// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk), which can't be had here:
// sign-in needs the Facebook app and servers. Nobody is ever signed in.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}

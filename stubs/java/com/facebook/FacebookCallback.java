// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk), which can't be had here:
// sign-in needs the Facebook app and servers. Nobody is ever signed in.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

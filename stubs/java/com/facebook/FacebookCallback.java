// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): the library is served, but it stands in for
// a sign-in service (the Facebook app and servers), which can't be had here. Nobody is ever signed in.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

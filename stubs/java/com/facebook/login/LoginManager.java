// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): the library is served, but it stands in for
// a sign-in service (the Facebook app and servers), which can't be had here. Nobody is ever signed in.
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        if (callbackManager instanceof CallbackManager.Impl) {
            ((CallbackManager.Impl) callbackManager).callbacks.add(callback);
        }
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        if (callbackManager instanceof CallbackManager.Impl) {
            ((CallbackManager.Impl) callbackManager).callbacks.clear();
        }
        if (this.callbackManager == callbackManager) {
            this.callbackManager = null;
        }
    }

    /** The Facebook app can't be reached, so the sign-in ends at once without a user: cancelled. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(0, Activity.RESULT_CANCELED, null);
        }
    }

    public void logOut() {
    }
}

// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): the library is served, but it stands in for
// a sign-in service (the Facebook app and servers), which can't be had here. Nobody is ever signed in.
package com.facebook;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    /** Hands each sign-in result to the callbacks registered through LoginManager. */
    class Impl implements CallbackManager {
        public final List<FacebookCallback<?>> callbacks = new ArrayList<>();

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            for (FacebookCallback<?> callback : new ArrayList<>(callbacks)) {
                callback.onCancel();
            }
            return !callbacks.isEmpty();
        }
    }
}

// Stand-in for Firebase (com.google.firebase:firebase-common), which can't be had here: push needs
// Google's servers. Keeps the options the app initialises it with.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;
    private final FirebaseOptions options;

    private FirebaseApp(Context context, FirebaseOptions options) {
        this.context = context;
        this.options = options;
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        instance = new FirebaseApp(context, options);
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        return instance;
    }

    public FirebaseOptions getOptions() {
        return options;
    }

    public Context getApplicationContext() {
        return context;
    }
}

// Stand-in for Firebase Instance ID, which can't be had here: tokens are issued by Google's servers.
// No token is issued, so getToken answers null as the real one does before registration.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}

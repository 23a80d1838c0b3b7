// Stand-in for Google Play services (play-services-location): the library is served, but it stands in for a device service (Google Play services on the phone), which can't be had here: an API a client connects to.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

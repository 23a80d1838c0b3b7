// Stand-in for Google Play services (play-services-location), which can't be had here (not on Maven Central): an API a client connects to.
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

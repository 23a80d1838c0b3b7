// Stand-in for the fingerprint helper com.c.a.a.a.b_2 (an obfuscated third-party fingerprint
// library), which can't be had here: it needs fingerprint hardware. Built from an Activity; d()
// answers whether fingerprint login can be used, and here there is no fingerprint hardware.
package com.c.a.a.a;

import android.app.Activity;

public class b_2 {
    private final Activity activity;

    public b_2(Activity activity) {
        this.activity = activity;
    }

    /** Fingerprint usable: hardware present and a fingerprint enrolled. No hardware here. */
    public boolean d() {
        return false;
    }
}

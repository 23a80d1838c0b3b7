/*
 * Wraps a Bundle as an EventMessage by passing it straight to the superclass constructor, adding
 * no state of its own.
 */
package com.mm.android.olddevicemodule.share;

import android.os.Bundle;

import com.mm.android.olddevicemodule.base.EventMessage;

public class ShareBundleHolder extends EventMessage {
    public ShareBundleHolder(Bundle bundle) {
        super(bundle);
    }
}

/*
 * Adapts an ApKeyInfo to the KeyItem interface by passing each query through to the wrapped info.
 */
package com.mm.android.devicemodule.devicemanager.entity;

import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;

public class ApKeyData implements KeyItem {
    private ApKeyInfo keyInfo;
    public ApKeyData(ApKeyInfo data){
        keyInfo = data;
    }

    @Override
    public String getName() {
        return keyInfo == null ? "" : keyInfo.getName();
    }

    @Override
    public String getKeyId() {
        return keyInfo == null ? "" : keyInfo.getKeyId();
    }

    @Override
    public DHDevice.KeyType getType() {
        // A null info reports the password type, while the name and id fall back to empty strings.
        return keyInfo == null ? DHDevice.KeyType.password : keyInfo.getType();
    }
}

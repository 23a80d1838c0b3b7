/*
 * Declares asynchronous requests for lock keys, secret keys, snapshot keys, and unlock and call
 * records. Each request takes a Handler, and the result comes back as a message to it. The shown
 * comments describe the replies: what 1 carries the payload. The interface extends Releasable, so
 * callers can release an implementation's resources when a screen ends.
 */
package com.mm.android.devicemodule.devicemanager.model;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.Releasable;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;

public interface ApKeyModel extends Releasable {

    void getApKeys(String uuid, String account, Handler handler);

    /**
     * ApKeyRenameFragment calls this with the device id as uuid and the AP id as deviceId. It
     * reads a what 1 reply as a Boolean success flag and treats any other what as an error code in
     * arg1.
     */
    void saveApKey(String uuid, String deviceId, ApKeyInfo apKey, Handler handler);

    void removeApKey(String deviceId, String account, String devKeyId, Handler handler);

    void getDevKeys(String token, Handler handler);

    void getSecretKey(String token, String uuid, String secretKeyId, Handler handler);

    void saveSecretKey(String uuid, SecretKeyInfo secretKey, Handler handler);

    void removeSecretKey(String uuid, String deviceId, String keyId, Handler handler);

    void refreshSnapKeys(String uuid, String deviceId, Handler handler);

    void loadMoreSnapKeys(String uuid, String deviceId, Handler handler);

    void getSnapKeyInfo(String uuid, String deviceId, String keyId, String photoPath, Handler handler);

    void refreshUnlockRecordsByUser(String token, String uuid, Handler handler);

    void loadMoreUnlockRecords(String uuid, String deviceId, Handler handler);

    void getUnlockRecords(String uuid, long time, Handler handler);

    void getCallRecords(String uuid, long time, Handler handler);

    /** what 1 carries the obtained ApSnapKeyInfo. */
    void obtainApSnapKey(String account, String validCode, String deviceId, String apId, Handler handler);

    /** what 1 carries a Boolean: whether the key was reset. */
    void resetApSnapKey(String deviceId, String apId, String snapKeyId, Handler handler);

}

/*
 * Loads the list of accounts a device is shared with and delivers it to a DataCallback on the
 * thread that created the model. loadSharedAccounts runs the SaaS query through RxRunner, turns
 * each ShareFriendInfo into a SharedAccount and stores the share count in PrefsStore; success and
 * failure are both posted through the handler. The callback must be set with onResult before
 * results arrive. release clears it, drops pending posts and stops further delivery.
 */
package com.mm.android.olddevicemodule.model;


import com.mm.android.olddevicemodule.R;
import android.os.Handler;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.share.DeviceShareInfo;
import com.mm.android.mobilecommon.entity.share.ShareFriendInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.olddevicemodule.entity.SharedAccount;
import com.mm.android.olddevicemodule.share.helper.PrefsStore;
import com.mm.android.olddevicemodule.share.helper.RxRunner;

import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SharedAccountModel implements ResultCallback<List<SharedAccount>> {
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the model must be
     * created on a Looper thread, and callbacks run there.
     */
    Handler handler = new Handler();
    DataCallback<List<SharedAccount>> callback;
    String deviceSN;

    public SharedAccountModel(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    private void notifyAccounts(final List<SharedAccount> accounts) {
        // Local copy so the null check and the post use the same reference even if release nulls
        // the field while the load is running elsewhere.
        final Handler h = handler;
        if (h == null) {
            return;
        }
        h.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(accounts);
            }
        });
    }

    private void notifyLoadFailed() {
        final Handler h = handler;
        if (h == null) {
            return;
        }
        // The message is resolved before posting, so the posted runnable only forwards it.
        final String message = ProviderFactory.getAppProvider().getAppContext().getResources().getString(R.string.device_settings_share_list_fail);
        h.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(message);
            }
        });
    }

    @Override
    public void loadSharedAccounts() {
        RxRunner.runOnIo(new Observable.OnSubscribe<DeviceShareInfo>() {
            @Override
            public void call(Subscriber<? super DeviceShareInfo> subscriber) {
                DeviceShareInfo deviceShareInfo = null;
                try {
                    // A BusinessException leaves deviceShareInfo null, which takes the failure
                    // branch below.
                    deviceShareInfo = ProviderFactory.getSaasProvider().getDeviceShareInfo(deviceSN, "", -5);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                List<SharedAccount> accounts = new LinkedList<SharedAccount>();
                if (deviceShareInfo != null) {
                    List<ShareFriendInfo> list = deviceShareInfo.getShareFriendInfolist();
                    // A null friend list stores 0 and still reports success with an empty list;
                    // with three friends, 3 is stored and three accounts are delivered.
                    PrefsStore.saveSharedDeviceCount(deviceSN, (list == null ? 0 : list.size()));
                    if (list != null) {
                        for (ShareFriendInfo friend : list) {
                            SharedAccount item = new SharedAccount();
                            item.setDeviceSN(deviceSN);
                            item.setToUserId(friend.getUserId());
                            item.setToAccount(friend.getAccount());
                            accounts.add(item);
                        }
                    }
                    notifyAccounts(accounts);
                } else {
                    notifyLoadFailed();
                }
            }
        });
    }

    @Override
    public void onResult(DataCallback<List<SharedAccount>> callback) {
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        this.callback = null;
    }

    public void release() {
        onFinish();
        if (this.handler != null) {
            // Removes every posted notify runnable, and nulling the handler makes later notify
            // calls return early, so no callback runs after release.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }
}

/*
 * An ApKeyModel implementation that turns each key, unlock-record and call-record operation into a
 * HandlerSubscriber task submitted to one RxTaskManager. Each task calls either a provider (the
 * Saas provider with a 15000 ms timeout, or the DH device custom provider without one) or the
 * shared AccessRecordManager. It then posts the result to the caller's Handler as message what=1,
 * with the result as obj. Unlock-record and snap-key paging goes through AccessRecordManager, so
 * that cache is shared with every other user of the singleton. releaseResources cancels
 * outstanding tasks and must be the last call made on an instance.
 */
package com.mm.android.devicemodule.devicemanager.model;

import android.os.Handler;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.entity.things.UnlockRecordInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.task.RxTaskManager;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.util.List;

public class KeyRecordRequester implements ApKeyModel {
    /**
     * Passed as the timeout to every Saas provider call here; DH device custom provider calls take
     * no timeout argument.
     */
    private static final int REQUEST_TIMEOUT_MS = 15000;
    /**
     * Page size for the Saas unlock-record and call-record queries, separate from
     * AccessRecordManager's 15-entry pages.
     */
    private static final int RECORD_PAGE_SIZE = 20;
    /**
     * releaseResources sets this to null, and every request method dereferences it, so a request
     * after release fails with NullPointerException.
     */
    private RxTaskManager asyncRunner = new RxTaskManager();
    /**
     * A singleton, so refresh and load-more here share one cache with any other caller.
     */
    private AccessRecordManager accessRecordManager = AccessRecordManager.getInstance();

    @Override
    public void getUnlockRecords(final String devId, final long lastId, final Handler handle) {
        // Every method follows this pattern: execute() holds the provider call, the subscriber is
        // handed to asyncRunner, and nothing is posted from the calling thread.
        HandlerSubscriber taskSubscriber = new HandlerSubscriber(handle) {
            @Override
            public void execute() throws BusinessException {
                // The current time from TimeUtils is passed to the query along with lastId and
                // RECORD_PAGE_SIZE.
                final int time = TimeUtils.getTime();
                List<UnlockRecordInfo> unlockRecordInfoList = ProviderFactory.getSaasProvider().queryUnlockRecords(devId, lastId, RECORD_PAGE_SIZE, time, REQUEST_TIMEOUT_MS);
                // The handler is re-read through getHandler() and null-checked, so when no handler
                // is available the result is dropped rather than posted.
                Handler handler = getHandler();
                if (handler != null) {
                    // Message what=1 carries the list as obj. A BusinessException from the query
                    // leaves execute() before this line, so no what=1 message is sent and the
                    // exception is left to HandlerSubscriber.
                    handler.obtainMessage(1, unlockRecordInfoList).sendToTarget();
                }
            }
        };
        asyncRunner.subscribeTask(taskSubscriber);
    }

    @Override
    public void getDevKeys(final String deviceId, final Handler handler) {
        HandlerSubscriber taskSubscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                List<DevKeyInfo> devKeys = ProviderFactory.getSaasProvider().queryDevKeys(deviceId, REQUEST_TIMEOUT_MS);
                // This local shadows the handler parameter; as in the other methods, its value
                // comes from getHandler().
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, devKeys).sendToTarget();
                }
            }
        };
        asyncRunner.subscribeTask(taskSubscriber);
    }

    @Override
    public void saveSecretKey(final String deviceId, final SecretKeyInfo secretKeyInfo, final Handler handle) {
        HandlerSubscriber taskSubscriber = new HandlerSubscriber(handle) {
            @Override
            public void execute() throws BusinessException {
                // The boolean result is autoboxed into a Boolean before being sent as obj.
                boolean bRet = ProviderFactory.getSaasProvider().saveSecretKey(deviceId, secretKeyInfo, REQUEST_TIMEOUT_MS);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, bRet).sendToTarget();
                }
            }
        };
        asyncRunner.subscribeTask(taskSubscriber);
    }


    @Override
    public void refreshUnlockRecordsByUser(final String deviceId, final String accountId, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // 管理分页和缓存
                List<ApUnlockRecordInfo> ret = accessRecordManager.refreshUnlockRecords(deviceId, accountId);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, ret).sendToTarget();
                }
            }
        };
        asyncRunner.subscribeTask(subscriber);
    }

    @Override
    public void saveApKey(final String deviceId, final String account, final ApKeyInfo apKeyInfo, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // This provider call takes no timeout argument, unlike the Saas calls.
                boolean bRet = ProviderFactory.getDHDeviceCustomProvider().addApKey(deviceId, account, apKeyInfo);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, bRet).sendToTarget();
                }
            }
        };
        asyncRunner.subscribeTask(subscriber);
    }

    @Override
    public void getSecretKey(final String deviceId, final String accountId, final String devKeyId, final Handler handle) {
        HandlerSubscriber taskSubscriber = new HandlerSubscriber(handle) {
            @Override
            public void execute() throws BusinessException {
                SecretKeyInfo secretKeyInfo = ProviderFactory.getSaasProvider().querySecretKey(deviceId, accountId, devKeyId, REQUEST_TIMEOUT_MS);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, secretKeyInfo).sendToTarget();
                }
            }
        };
        asyncRunner.subscribeTask(taskSubscriber);
    }

    @Override
    public void getSnapKeyInfo(final String deviceId, final String accountId, final String snapKeySnapId, final String devTimeIfSnapByDev, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // Posts the single ApSnapKeyInfo returned by captureSnapKey; devTimeIfSnapByDev is
                // passed through unchanged.
                ApSnapKeyInfo snapKeyInfo = ProviderFactory.getDHDeviceCustomProvider().captureSnapKey(deviceId, accountId, snapKeySnapId, devTimeIfSnapByDev);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, snapKeyInfo).sendToTarget();
                }
            }
        };
        asyncRunner.subscribeTask(subscriber);
    }

    @Override
    public void getCallRecords(final String deviceId, final long lastId, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                final int time = TimeUtils.getTime();
                // Uses the same paging arguments as getUnlockRecords: lastId, a page size of 20
                // and the current time from TimeUtils.
                List<CallRecordInfo> ret = ProviderFactory.getSaasProvider().queryCallRecords(deviceId, lastId, RECORD_PAGE_SIZE, time, REQUEST_TIMEOUT_MS);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, ret).sendToTarget();
                }
            }
        };
        asyncRunner.subscribeTask(subscriber);
    }

    @Override
    public void loadMoreUnlockRecords(final String deviceId, final String accountId, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // When the next page is empty, AccessRecordManager throws code 3033, so the
                // handler gets no what=1 message.
                List<ApUnlockRecordInfo> ret = accessRecordManager.loadMoreUnlockRecords(deviceId, accountId);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, ret).sendToTarget();
                }
            }
        };
        asyncRunner.subscribeTask(subscriber);
    }

    @Override
    public void removeSecretKey(final String deviceId, final String accountId, final String devKeyId, final Handler handle) {
        HandlerSubscriber taskSubscriber = new HandlerSubscriber(handle) {
            @Override
            public void execute() throws BusinessException {
                boolean bRet = ProviderFactory.getSaasProvider().deleteSecretKey(deviceId, accountId, devKeyId, REQUEST_TIMEOUT_MS);
                Handler handler = getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, bRet).sendToTarget();
                }
            }
        };
        asyncRunner.subscribeTask(taskSubscriber);
    }

    @Override
    public void getApKeys(final String deviceId, final String accountId, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                List<ApKeyInfo> apKeyInfo = ProviderFactory.getSaasProvider().queryApKeys(deviceId, accountId, REQUEST_TIMEOUT_MS);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, apKeyInfo).sendToTarget();
                }
            }
        };
        asyncRunner.subscribeTask(subscriber);
    }

    @Override
    public void removeApKey(final String deviceId, final String account, final String devKeyId, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean bRet = ProviderFactory.getDHDeviceCustomProvider().removeApKey(deviceId, account, devKeyId);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, bRet).sendToTarget();
                }
            }
        };
        asyncRunner.subscribeTask(subscriber);
    }

    /**
     * Replaces the shared snap-key cache with its first page and posts the full cached list.
     */
    @Override
    public void refreshSnapKeys(final String deviceId, final String accountId, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // 管理分页缓存
                List<ApSnapKeyInfo> ret = accessRecordManager.refreshSnapKeys(deviceId, accountId);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, ret).sendToTarget();

                }
            }
        };
        asyncRunner.subscribeTask(subscriber);
    }

    @Override
    public void loadMoreSnapKeys(final String deviceId, final String accountId, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // An empty next page makes the manager throw code 3034, so no what=1 message
                // follows.
                List<ApSnapKeyInfo> ret = accessRecordManager.loadMoreSnapKeys(deviceId, accountId);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, ret).sendToTarget();
                }
            }
        };
        asyncRunner.subscribeTask(subscriber);
    }

    @Override
    public void obtainApSnapKey(final String account, final String validCode, final String deviceId, final String apId, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // Posts the ApSnapKeyInfo returned for the account, valid code, device and AP id.
                // A thrown BusinessException means no message is posted.
                ApSnapKeyInfo snapKeyInfo = ProviderFactory.getDHDeviceCustomProvider().obtainApSnapKey(account, validCode, deviceId, apId);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, snapKeyInfo).sendToTarget();
                }
            }
        };
        asyncRunner.subscribeTask(subscriber);
    }

    @Override
    public void resetApSnapKey(final String deviceId, final String apId, final String snapKeyId, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean done = ProviderFactory.getDHDeviceCustomProvider().resetApSnapKey(deviceId, apId, snapKeyId);
                Handler h = getHandler();
                if (h != null) {
                    // The explicit Boolean.valueOf produces the same obj as the autoboxing used
                    // for the other boolean results.
                    h.obtainMessage(1, Boolean.valueOf(done)).sendToTarget();
                }
            }
        };
        asyncRunner.subscribeTask(subscriber);
    }

    @Override
    public void releaseResources() {
        // The null check makes a second call harmless. cancelAll stops outstanding tasks before
        // the reference is dropped.
        if (asyncRunner != null) {
            asyncRunner.cancelAll();
            asyncRunner = null;
        }
    }
}

/*
 * Runs record queries and deletions for devices, the cloud and the private cloud, and reports each
 * result to the caller's Handler as a message. The work runs on the RxSchedulers I/O scheduler or
 * inside a BusinessRunnable built with the handler. Success arrives as what=1 or what=3 with the
 * result as obj. Failure arrives as what=2, with arg1 set to the BusinessException error code (or
 * 1 for other exceptions) and arg2 set to 1. Remote calls go through the SaaS provider with a
 * timeout of 15000, or through RemoteRecordServiceImpl for the device that DeviceDbManager finds.
 * queryLocalRecords keeps paging state between calls in pageIndex and pageHandler.
 */
package com.mm.android.provider;

import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.record.RecordService;
import com.mm.android.common.util.RxSchedulers;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.playback.remote.RemoteRecordService;
import com.mm.android.playback.remote.RemoteRecordServiceImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

@Route(path = "/apiModule/provider/RecordProvider")
public class RecordProvider implements RecordService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void queryRecordsByPage(String deviceSn, int pageSize, int pageNo, Handler handler) {
        if (handler != null) {
            // Replies what=1 with a null obj straight away; no query is made and the device and
            // paging arguments are not read.
            handler.obtainMessage(1, null).sendToTarget();
        }
    }

    @Override
    public void queryRecordById(long alarmId, Handler handler) {

    }

    @Override
    public void queryRecordsByEntity(QueryParams queryParam, Handler handler) {
        if (handler != null) {
            handler.obtainMessage(1, null).sendToTarget();
        }
    }

    @Override
    public void queryRecordsByTimeRange(String deviceSn, String channelId, long startTime, long endTime, RecordInfo.RecordEventType recordEventType, Handler handler) {

    }

    /**
     * 根据来源查询记录根据事件类型
     * @param queryParam 查询记录参数封装类
     */
    @Override
    public void queryRecords(final QueryParams queryParam, final RecordInfo.RecordEventType eventType, final Handler handler) {
        // Subscribes on the I/O scheduler, so runQuery runs off the caller's thread; the
        // Subscriber is never signalled, and results travel only through the handler.
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber o) {
                runQuery(o);
            }

            private void runQuery(Subscriber subscriber) {
                try {
                    // When no device matches the source name, device is null; the platform type
                    // falls back to 2 and RemoteRecordServiceImpl is built with null.
                    Device device = DeviceDbManager.getInstance().getDevice(queryParam.getSourceName());

                    // A null event type becomes an empty record type string rather than failing.
                    queryParam.setRecordType(eventType == null ? "" : eventType.getDescription());
                    queryParam.setType(device != null ? device.getDevPlatform() : 2);
                    RemoteRecordService service = new RemoteRecordServiceImpl(device);

                    ArrayList<RecordInfo> records = new ArrayList<>();
                    // The records list is handed to the service, but the reply carries the list
                    // the service returns.
                    List<RecordInfo> list = service.queryRecords(queryParam, records);

                    if (handler != null) {
                        handler.obtainMessage(1, list).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        // Example: a BusinessException with errorCode 5 sends what=2, arg1=5,
                        // arg2=1, while a NullPointerException sends arg1=1.
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        });
    }

    @Override
    public void queryRecordsByPageAndChannel(final String deviceSn, final String channelId, final int index, final int count, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber o) {
                runQuery(o);
            }

            private void runQuery(Subscriber subscriber) {
                try {
                    // The handler must be non-null here, because it is used without a check on
                    // both the success path and the failure path.
                    boolean[] params = ProviderFactory.getSaasProvider().queryRecordFlags(deviceSn, channelId, index, count, RecordInfo.RecordEventType.SaasDeviceAll, 15000);
                    // The boolean array from the SaaS provider is sent unchanged as obj.
                    handler.obtainMessage(1, params).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void queryRecordsByPageAndEvent(final String deviceSn, final String channelId, final int index, final int count, final RecordInfo.RecordEventType recordType, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber o) {
                runQuery(o);
            }

            private void runQuery(Subscriber subscriber) {
                try {
                    // This is the same as the channel query, except that the caller's event type
                    // replaces SaasDeviceAll.
                    boolean[] params = ProviderFactory.getSaasProvider().queryEventRecordFlags(deviceSn, channelId, index, count, recordType, 15000);
                    handler.obtainMessage(1, params).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void deleteRecordsByTime(final String deviceSn, final String channelId, final RecordInfo.RecordEventType eventType, final long startTime, final long endTime, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber o) {
                runQuery(o);
            }

            private void runQuery(Subscriber subscriber) {
                try {
                    // The argument order differs from the other calls: channelId comes first and
                    // deviceSn fourth, and a null eventType is sent as an empty string.
                    boolean params = ProviderFactory.getSaasProvider().deleteCloudRecordsByTime(channelId, startTime, endTime, deviceSn, eventType == null ? "" : eventType.getDescription(), 15000);
                    handler.obtainMessage(1, params).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void queryRecordsByDevice(String deviceSn, String pageNum, Handler handler) {

    }

    @Override
    public void queryRecordsByDeviceAndChannel(String deviceSn, String channelId, String pageNum, Handler handler) {

    }

    @Override
    public void deleteRecords(final List infos, final String deviceSn, final String channelId, final RecordInfo.RecordEventType eventType, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber o) {
                runQuery(o);
            }

            private void runQuery(Subscriber subscriber) {
                try {
                    // infos is a raw List passed as given; the reply carries a boxed Boolean.
                    boolean status = ProviderFactory.getSaasProvider().deleteCloudRecordsByIds(infos, deviceSn, channelId, eventType == null ? "" : eventType.getDescription(), 15000);
                    handler.obtainMessage(1, status).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }

            }
        });
    }

    @Override
    public void release() {

    }

    @Override
    public int getCloudRecordPageSize() {
        // Page size that queryCloudRecords writes into the query before each request.
        return 30;
    }

    @Override
    public void queryCloudRecords(QueryParams queryParam, Handler handler) {
        // The count is written into the caller's QueryParams on the calling thread, before the
        // BusinessRunnable is created.
        queryParam.setCount(getCloudRecordPageSize());
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    Device device = DeviceDbManager.getInstance().getDevice(queryParam.getSourceName());
                    // As in queryRecords, a device that is not found falls back to platform type
                    // 2.
                    queryParam.setType(device != null ? device.getDevPlatform() : 2);
                    List<RecordInfo> list = ProviderFactory.getSaasProvider().queryRecordList(queryParam, 15000);
                    if (handler != null) {
                        // Cloud pages reply with what=3, while queryRecords and
                        // queryPublicCloudRecords reply with what=1.
                        handler.obtainMessage(3, list).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        };
    }

    @Override
    public void removeRecord(QueryParams queryParam, Handler handler) {
        if (handler != null) {
            handler.obtainMessage(1, null).sendToTarget();
        }
    }

    @Override
    public void queryLocalRecords(QueryParams queryParam, final Handler handler) {
        // Count and page size are both getLocalRecordPageSize(), 16, and every record type is requested.
        queryParam.setCount(getLocalRecordPageSize());
        queryParam.setPageSize(getLocalRecordPageSize());
        queryParam.setRecordType("all");

        // The device lookup and service creation happen on the calling thread; the runnable only
        // uses the service built here.
        final Device device = DeviceDbManager.getInstance().getDevice(queryParam.getSourceName());
        final RemoteRecordService service = new RemoteRecordServiceImpl(device);
        queryParam.setType(device != null ? device.getDevPlatform() : 2);
        // A search's later pages come with its handler (LocalQueryCallback passes its own again);
        // another handler is a new search, which starts at mode 0 again.
        if (pageHandler == null || pageHandler.get() != handler) {
            pageHandler = new WeakReference<>(handler);
            pageIndex = 0;
        }
        // The mode is copied now, so a later call that resets or increments pageIndex does not
        // change the mode this request uses.
        final int mode = pageIndex;

        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                ArrayList<RecordInfo> records = new ArrayList<>();
                List<RecordInfo> list = null;
                try {
                    // Mode 0, a search's first page, sets the device's playback type first and
                    // retries an empty answer with its converted type.
                    list = service.queryRecordsByMode(queryParam, records, mode);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                    // On failure pageIndex is not advanced, so a retry with the same handler runs
                    // the same mode again.
                    return;
                }
                // Example: the first call with handler H resets pageIndex to 0 and uses mode 0.
                // Success raises it to 1, so the next call with H uses mode 1. A call with any
                // other handler starts again at 0.
                pageIndex++;

                if (handler != null) {
                    handler.obtainMessage(3, list).sendToTarget();
                }

            }
        };
    }

    /**
     * Mode of queryLocalRecords: the count of successful pages of the search whose handler is
     * pageHandler; 0 for a new search.
     */
    int pageIndex = 0;
    /**
     * Being weak, this reference does not keep the handler alive; once it is cleared, get()
     * returns null, which never equals a live handler, so paging restarts.
     */
    private WeakReference<Handler> pageHandler;

    @Override
    public int getLocalRecordPageSize() {
        // Page size and count used by queryLocalRecords.
        return 16;
    }

    @Override
    public void queryPublicCloudRecords(final QueryParams queryParam, final Handler handler) {
        // BaseRecordQueryFragment: a page of getPublicCloudPageSize() means more may follow.
        queryParam.setCount(getPublicCloudPageSize());
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    // Unlike queryCloudRecords, no device type is set here, and the list is
                    // returned as what=1.
                    List<RecordInfo> list = ProviderFactory.getSaasProvider().queryRecordList(queryParam, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, list).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        };
    }

    @Override
    public void queryPrivateCloudRecords(QueryParams queryParam, Handler handler) {
        // Private cloud is asked only for DeviceAll with local-record authority; it is the device record search.
        queryParam.setPageSize(getPageSize());
        // Hands off to queryRecords, which runs on the I/O scheduler with RemoteRecordServiceImpl
        // and replies what=1.
        queryRecords(queryParam, RecordInfo.RecordEventType.DeviceAll, handler);
    }

    @Override
    public void queryVideoMessage(final QueryParams queryParam, final Handler handler) {
        // Replies what=1 with the VideoMessageInfo of the record.
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    VideoMessageInfo info = ProviderFactory.getSaasProvider().getVideoMessageByRecord(queryParam, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, info).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        };
    }

    @Override
    public void deleteCloudRecords(final List records, final Handler handler) {
        // Condensed cloud records (DeleteCondensedRecordsByRecordIds); what=1 with a Boolean.
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                // No exception is caught here, so any failure leaves execute; unlike the other
                // runnables, no what=2 message is sent from this method.
                boolean result = ProviderFactory.getSaasProvider().deleteRecords(records, 15000);
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
    }

    @Override
    public int getPublicCloudPageSize() {
        // Public cloud pages use the same size as cloud pages, 30.
        return getCloudRecordPageSize();
    }

    @Override
    public int getPageSize() {
        // Page size of the device (local / private) record searches.
        return getLocalRecordPageSize();
    }

}

/*
 * Collects event beans in memory and uploads them in one call once enough have built up.
 * reportEvent wraps the event details in an EventTask and runs it on the shared EventTaskExecutor.
 * addEvent appends a bean and, when FLUSH_THRESHOLD (16) items are pending, calls
 * uploadPendingEvents, which sends the whole list through the SaaS provider and clears it only on
 * success. Both methods that touch the list are synchronized on the single instance.
 */
package com.mm.android.eventlog;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.EventBean;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

public class EventLogReportManager {
    public static final String LOG_TAG = "EventLogReportMananger";
    private static volatile EventLogReportManager instance;
    /**
     * Not final, so package code can change it at runtime.
     */
    static int FLUSH_THRESHOLD = 16;
    public static final int UPLOAD_BATCH_SIZE = 10000;

    private EventLogReportManager() {
    }

    public static EventLogReportManager getInstance() {
        if (instance == null) {
            synchronized (EventLogReportManager.class) {
                if (instance == null) {
                    instance = new EventLogReportManager();
                }
            }
        }
        return instance;
    }

    private List<EventBean> pendingEvents = new ArrayList<>();

    public synchronized void addEvent(EventBean eventBean) {
        this.pendingEvents.add(eventBean);
        Logger2.d("EventLogReportMananger", "插入一条事件数据：" + eventBean.getId());
        Logger2.d("EventLogReportMananger", "当前事件数目：" + pendingEvents.size());
        // The list is kept when the network is down or the upload fails, so every later add
        // retries: with 16 events stuck, the 17th add triggers another attempt.
        if (pendingEvents.size() >= FLUSH_THRESHOLD) {
            Logger2.d("EventLogReportMananger", "当满足连续操作大于" + FLUSH_THRESHOLD + "条,就进行上传服务");
            uploadPendingEvents();
        }
    }

    public void reportEvent(final String appId, final int fEventType, final int fEventParam) {
        try {
            EventTask eventTask = new EventTask(appId, fEventType, fEventParam, System.currentTimeMillis());
            // The two-argument FutureTask runs the task as a Runnable with a null result, which
            // nothing reads.
            FutureTask futureTask = new FutureTask(eventTask, null);
            EventTaskExecutor.getInstance().execute(futureTask);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e(LOG_TAG, "event error " + e.getMessage());
        }
    }

    protected synchronized void uploadPendingEvents() {
        if (!NetworkUtils.isNetworkAvailable(ProviderFactory.getAppProvider().getAppContext())) {
            Logger2.d("EventLogReportMananger", " timer schedule 判断网络状况是否良好,网络未连接,返回");
        } else if (pendingEvents != null && pendingEvents.size() != 0) {
            try {
                // The whole pending list goes out in one call together with the batch size of
                // 10000; a false result keeps every item for the next try.
                boolean b = ProviderFactory.getSaasProvider().reportEvents(pendingEvents, UPLOAD_BATCH_SIZE);
                if (b) {
                    Logger2.d("EventLogReportMananger", "upload succuss " + pendingEvents.size() + "," + pendingEvents.toString());
                    pendingEvents.clear();
                }
            } catch (Exception e) {
                // A thrown error is printed and the list is left as it was.
                e.printStackTrace();
            }
        } else {
            Logger2.d("EventLogReportMananger", "list.size() == 0  cancel push");
        }
    }
}

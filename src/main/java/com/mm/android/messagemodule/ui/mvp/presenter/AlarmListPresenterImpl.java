/*
 * Loads the alarm messages of one channel or accessory within a one-day window, keeps them in
 * AlarmMessageManager's store, and hands the store's view of that window to the list. restoreState
 * must run first, because it sets the ids, the type and the start and end strings that every later
 * call sends. loadAlarms shows the stored alarms at once and then refreshes. request calls the
 * server on an io thread, carries over read state, writes the store, re-reads it, and delivers the
 * alarms or an error code on the main thread. setAlarms marks alarms read and lowers the channel's
 * unread count; refreshAlarms deletes alarms on the server.
 */
package com.mm.android.messagemodule.ui.mvp.presenter;

import android.os.Bundle;
import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.provider.AlarmMessageManager;
import com.mm.android.messagemodule.provider.MessageProvider;
import com.mm.android.messagemodule.ui.mvp.contract.AlarmContract;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageListFragment;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Alarm messages of one channel (or Ap) on one day: the stored ones first, then the server's,
 * newest first, 100 a page; mark read and delete.
 */
public class AlarmListPresenterImpl<T extends AlarmContract.AlarmListView> extends BasePresenter<T>
        implements AlarmContract.AlarmListPresenter {

    protected String childId;
    protected String deviceId;
    protected String deviceType;
    /**
     * Both are kept as "yyyy-MM-dd HH:mm:ss" strings. Every server request and every store query
     * uses this same pair, so together they bound the whole list.
     */
    protected String startTime;
    protected String endTime;

    public AlarmListPresenterImpl(T view) {
        super(view);
    }

    /**
     * The ordinal of the ChildType that MessageProvider maps deviceType to. It is compared with
     * ChildType.Ap.ordinal() to choose the accessory requests, and it is passed to the store and
     * the provider as the type key.
     */
    protected int getChildType() {
        return MessageProvider.getChildType(deviceType).ordinal();
    }

    /**
     * Same day window as the fragment: from the given time (00:00:00 today without one) to
     * 23:59:59 of that day.
     */
    @Override
    public void restoreState(Bundle arguments) {
        // With null arguments every field keeps its previous value.
        if (arguments == null) {
            return;
        }
        childId = arguments.getString(AlarmMessageListFragment.KEY_CHILD_ID);
        deviceId = arguments.getString(AlarmMessageListFragment.KEY_DEVICE_ID);
        // Read under the literal key "deviceType" rather than a fragment constant, so the sender
        // must use exactly that key.
        deviceType = arguments.getString("deviceType");
        Calendar calendar = Calendar.getInstance();
        Date timeToShow = (Date) arguments.getSerializable(AlarmMessageListFragment.KEY_ALARM_TIME);
        // A given time keeps its hour, so the window starts there. For example, 14:30:00 gives a
        // window from 14:30:00 to 23:59:59 of the same day.
        if (timeToShow != null) {
            calendar.setTime(timeToShow);
        } else {
            // Calendar.set leaves the milliseconds untouched, but the formatted strings do not
            // include them.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            timeToShow = calendar.getTime();
        }
        // Reuses the calendar, which now holds the start day, so the end always falls on the same
        // calendar day as the start.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        startTime = TimeUtils.format(timeToShow, "yyyy-MM-dd HH:mm:ss");
        endTime = TimeUtils.format(calendar.getTime(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * First load: the stored messages of the day are shown at once, then the server's replace them.
     */
    @Override
    public void loadAlarms() {
        // Shown before the network call so the list is not empty while waiting. A null or empty
        // store result shows nothing and leaves the list to the refresh, and the copy gives the
        // view a list separate from the store's.
        List<UniAlarmMessageInfo> stored = AlarmMessageManager.getInstance().reloadAlarmMessages(getChildType(), deviceId, childId, startTime, endTime);
        T view = viewRef.get();
        if (view != null && stored != null && !stored.isEmpty()) {
            view.showData(new ArrayList<>(stored), true);
        }
        // Runs whatever the store returned; refreshList ignores the key.
        refreshMessages(null);
    }

    /**
     * The key is unused on both the refresh and load-more paths; the window set by restoreState
     * decides what is fetched.
     */
    @Override
    public void refreshMessages(String key) {
        refreshList(key);
    }

    @Override
    public void loadMoreMessages(String key) {
        loadMoreList(key);
    }

    /**
     * Refresh: the newest page of the day from the server replaces the stored messages of the day.
     */
    @Override
    public void refreshList(String key) {
        // Passes -1 as the begin id, the same value load-more sends when it has no alarm to
        // continue from. refresh=true makes request clear the day's stored alarms before storing
        // the new page.
        request(-1L, true);
    }

    /**
     * Load more: the page older than the last listed message.
     */
    @Override
    public void loadMoreList(String key) {
        T view = viewRef.get();
        UniAlarmMessageInfo last = view == null ? null : view.getCurrentAlarm();
        // Starts one below the id of the view's current alarm, so that alarm is not fetched again:
        // a current id of 5000 asks from 4999. With no view or no current alarm it sends -1, but
        // because refresh is false the store is not cleared.
        request(last == null ? -1L : last.getId() - 1L, false);
    }

    protected void request(final long beginAlarmId, final boolean refresh) {
        // Computed on the calling thread before the callable runs on io, so the callable reads a
        // fixed value.
        final int childType = getChildType();
        Observable.fromCallable(new Callable<List<UniAlarmMessageInfo>>() {
            @Override
            public List<UniAlarmMessageInfo> call() throws Exception {
                // an accessory's alarms come with their linkage from the accessory's own request
                List<UniAlarmMessageInfo> page = UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType
                        ? ProviderFactory.getSaasProvider().getAlarmMessagesByRange(deviceId, childId,
                        startTime, endTime, beginAlarmId, -1L, MessageProvider.PAGE_LIMIT, MessageProvider.TIMEOUT_MS)
                        : ProviderFactory.getSaasProvider().getAlarmMessages(deviceId, childId,
                        startTime, endTime, beginAlarmId, -1L, MessageProvider.PAGE_LIMIT, MessageProvider.TIMEOUT_MS);
                // A null answer is treated as an empty page, which ends in the 4003 error below.
                if (page == null) {
                    page = new ArrayList<>();
                }
                // the answer's alarms are those of the channel asked for; the store finds them by it
                for (UniAlarmMessageInfo alarm : page) {
                    alarm.setDeviceId(deviceId);
                    alarm.setChildId(childId);
                    // the cloud's alarms carry no read state: an alarm read here stays read
                    UniAlarmMessageInfo stored = AlarmMessageManager.getInstance().getAlarmMessage(childType, alarm.getId());
                    // The lookup is by child type and id, so an alarm that is not stored yet keeps
                    // the read type the server sent.
                    if (stored != null) {
                        alarm.setReadType(stored.getReadType());
                    }
                }
                AlarmMessageManager manager = AlarmMessageManager.getInstance();
                if (refresh) {
                    // Only a refresh clears the window first, so stored alarms missing from the
                    // new page drop out. Load-more only adds.
                    manager.deleteAlarmMessagesByFilter(childType, deviceId, childId, startTime, endTime);
                }
                // Because the page is added before the empty check, a refresh that returns nothing
                // still leaves the day's window emptied in the store.
                manager.addAlarmMessages(childType, page);
                if (page.isEmpty()) {
                    // An empty page is raised as BusinessException 4003, which the error handler
                    // treats as "nothing more" rather than as an error. The store is then not
                    // re-read for the list.
                    throw new BusinessException(4003);
                }
                // Returns the whole stored window, not just this page, so showData receives every
                // stored alarm of the day, including those from earlier pages.
                return manager.reloadAlarmMessages(childType, deviceId, childId, startTime, endTime);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<UniAlarmMessageInfo>>() {
                    @Override
                    public void call(List<UniAlarmMessageInfo> alarms) {
                        T view = viewRef.get();
                        // The view may be collected or no longer alive when the request ends. The
                        // result is then dropped, though it is already in the store.
                        if (view == null || !view.isViewAlive()) {
                            return;
                        }
                        view.dismissLoading();
                        // The refresh flag is passed on so the view can tell a refresh from a
                        // load-more.
                        view.showData(new ArrayList<>(alarms), refresh);
                        // An empty Message is sent on both the success path and the failure path.
                        view.onMessage(Message.obtain());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        T view = viewRef.get();
                        if (view == null || !view.isViewAlive()) {
                            return;
                        }
                        view.dismissLoading();
                        // Any throwable that is not a BusinessException becomes code 1; a timeout,
                        // for example, is reported as 1.
                        int code = throwable instanceof BusinessException ? ((BusinessException) throwable).errorCode : 1;
                        if (code == 4003) {
                            // nothing (more) on this day
                            view.setLoading(refresh);
                        } else {
                            // Every code except 4003 goes to the view unchanged.
                            view.showErrorCode(code);
                        }
                        view.onMessage(Message.obtain());
                    }
                });
    }

    /**
     * Marks the messages read, here and in the store, and lowers the channel's unread count.
     */
    @Override
    public void setAlarms(List<UniAlarmMessageInfo> alarms) {
        // Null or empty input returns without any provider call.
        if (alarms == null || alarms.isEmpty()) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        int newlyRead = 0;
        for (UniAlarmMessageInfo alarm : alarms) {
            // Only alarms not yet Readed are counted, so marking the same alarm twice lowers the
            // unread count once. Every id is still sent to the provider.
            if (alarm.getReadType() != UniMessageInfo.ReadType.Readed) {
                newlyRead++;
            }
            alarm.setReadType(UniMessageInfo.ReadType.Readed);
            ids.add(alarm.getId());
        }
        ProviderFactory.getMessageProvider().markMessagesRead(getChildType(), ids);
        // Each channel below is matched by joining its device id, child id and child type with "$"
        // in the same way.
        String key = deviceId + "$" + childId + "$" + getChildType();
        List<UniChannelLatestMessageInfo> channels = ProviderFactory.getMessageProvider().getLatestChannelMessages(false, false);
        if (channels != null) {
            for (UniChannelLatestMessageInfo channel : channels) {
                if (key.equals(channel.getDeviceId() + "$" + channel.getChildId() + "$" + channel.getChildType())) {
                    // Clamped at 0: a stored count of 2 with 3 newly read sets 0, not -1. Only the
                    // first matching channel is updated.
                    ProviderFactory.getMessageProvider().setChannelUnreadCount(key, Math.max(0, channel.getUnReadCount() - newlyRead));
                    break;
                }
            }
        }
    }

    /**
     * Deletes the messages on the server; the list drops them when that succeeded.
     */
    @Override
    public void refreshAlarms(final boolean isAll, final List<UniAlarmMessageInfo> alarms) {
        // alarms is iterated at once, so it must not be null; an empty list still sends a delete
        // request.
        final int childType = getChildType();
        final ArrayList<String> ids = new ArrayList<>();
        for (UniAlarmMessageInfo alarm : alarms) {
            // Ids are sent as decimal strings.
            ids.add(String.valueOf(alarm.getId()));
        }
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean result;
                if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
                    result = ProviderFactory.getSaasProvider().deleteApAlarmMessages(deviceId, childId, ids, MessageProvider.TIMEOUT_MS);
                } else {
                    result = ProviderFactory.getSaasProvider().deleteChannelAlarmMessages(deviceId, childId, ids, MessageProvider.TIMEOUT_MS);
                }
                // Only a full delete that the server accepted clears the day's window in the
                // store. After a partial delete the stored alarms stay until the next refresh
                // replaces them.
                if (result && isAll) {
                    AlarmMessageManager.getInstance().deleteAlarmMessagesByFilter(childType, deviceId, childId, startTime, endTime);
                }
                return result;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        T view = viewRef.get();
                        if (view == null || !view.isViewAlive()) {
                            return;
                        }
                        // onMessage fires before the outcome is shown, on success and on failure
                        // alike.
                        view.onMessage(Message.obtain());
                        if (result) {
                            // The same isAll flag and alarm list go back to the view so it can
                            // drop exactly what was deleted.
                            view.showAlarms(isAll, alarms);
                        } else {
                            view.showToast(R.string.message_message_deletefailed);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        T view = viewRef.get();
                        if (view == null || !view.isViewAlive()) {
                            return;
                        }
                        view.onMessage(Message.obtain());
                        // Any exception gets the same delete-failed toast as a false result from
                        // the server.
                        view.showToast(R.string.message_message_deletefailed);
                    }
                });
    }
}

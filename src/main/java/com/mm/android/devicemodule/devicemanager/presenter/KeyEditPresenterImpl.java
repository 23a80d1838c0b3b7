package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager.contract.PeriodContract;
import com.mm.android.devicemodule.devicemanager.model.KeyRecordRequester;
import com.mm.android.devicemodule.devicemanager.views.PeriodView;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.EffectPeriod;
import com.mm.android.mobilecommon.entity.things.Period;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;
import com.mm.android.mobilecommon.error.ErrorCodes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A door lock's key ("DEV_KEYS_KEY_INFO" of the lock channel "DHCHANNEL_INFO"; none: a new key) on the key edit
 * page: its detail is read from the cloud, saved back with the page's name, valid days, use hours and hijack
 * alarm, or deleted. Every key of the lock opens on the lock's valid days (a period a day) with one use time.
 */
public class KeyEditPresenterImpl<T extends PeriodContract.View2> extends BasePresenter<T> implements PeriodContract.Presenter {
    private KeyRecordRequester model = new KeyRecordRequester();
    private DHChannel channel;
    private DevKeyInfo devKey;
    private SecretKeyInfo keyInfo;
    /** The page changed something since it was shown. */
    private boolean changed;
    /** The key being saved was not stored on the lock before. */
    private boolean newKey;
    private Calendar startTime;
    private Calendar endTime;
    /** The handler of the cloud answer awaited (a task holds its handler only weakly). */
    private BaseHandler answer;

    public KeyEditPresenterImpl(T view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            channel = (DHChannel) intent.getExtras().getSerializable("DHCHANNEL_INFO");
            devKey = (DevKeyInfo) intent.getExtras().getSerializable("DEV_KEYS_KEY_INFO");
        }
    }

    /** Shows the key's detail: a stored key's from the cloud, a new key's as a permanent password of every day. */
    @Override
    public void loadKey() {
        if (devKey == null) {
            SecretKeyInfo info = new SecretKeyInfo();
            info.setType(SecretKeyInfo.KeyType.password);
            info.setName("");
            info.setEffectTime(-1);
            List<EffectPeriod> periods = new ArrayList<>();
            for (Period period : Period.values()) {
                periods.add(effectPeriod(period, "00:00:00", "23:59:59"));
            }
            info.setPeriods(periods);
            showKey(info);
            return;
        }
        viewRef.get().setRowsEnabled(false);
        viewRef.get().showProgress();
        model.getSecretKey(channel.getDeviceId(), devKey.getType().name(), devKey.getKeyId(), newHandler(false));
    }

    private void showKey(SecretKeyInfo info) {
        keyInfo = info;
        T view = viewRef.get();
        view.showKeyInfo(info);
        List<PeriodView.Period> days = new ArrayList<>();
        for (EffectPeriod period : info.getPeriods()) {
            days.add(PeriodView.Period.valueOf(period.getPeriod().name()));
        }
        view.showSelectedDays(days);
        if (!info.getPeriods().isEmpty()) {
            startTime = timeOf(info.getPeriods().get(0).getBeginTime());
            endTime = timeOf(info.getPeriods().get(0).getEndTime());
            view.showUseTime(useTime());
        }
        view.setRowsEnabled(true);
        view.watchEdits();
        changed = false;
    }

    /** One answer of the cloud: a key's detail (isDelete false, when loading), a save or a delete. */
    private BaseHandler newHandler(final boolean isDelete) {
        return answer = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            public void handleBusiness(Message msg) {
                if (msg.what != 1) {
                    if (!isDelete && newKey) {
                        devKey = null;
                    }
                    viewRef.get().showToastInfo(ErrorCodes.getErrorResId(msg.arg1));
                } else if (msg.obj instanceof SecretKeyInfo) {
                    showKey((SecretKeyInfo) msg.obj);
                } else {
                    viewRef.get().showKeyStatus(isDelete, devKey);
                }
            }
        };
    }

    /** Saves the page's key; a saved key goes back to the key list. */
    @Override
    public void saveKey() {
        T view = viewRef.get();
        keyInfo.setName(view.getKeyName());
        keyInfo.setPhone(view.getAlarmPhone());
        keyInfo.setLocation(view.getAlarmAddress());
        keyInfo.setbHijackAlarm(view.isHijackAlarmOn());
        List<EffectPeriod> periods = new ArrayList<>();
        for (PeriodView.Period day : view.getPeriods()) {
            periods.add(effectPeriod(Period.valueOf(day.name()), clock(startTime), clock(endTime)));
        }
        keyInfo.setPeriods(periods);
        newKey = devKey == null;
        if (devKey == null) {
            devKey = new DevKeyInfo();
            devKey.setType(DevKeyInfo.DevKeyType.valueOf(keyInfo.getType().name()));
        }
        devKey.setName(keyInfo.getName());
        devKey.setHijackAlarm(keyInfo.isbHijackAlarm());
        view.showProgress();
        model.saveSecretKey(channel.getDeviceId(), keyInfo, newHandler(false));
    }

    /** Deletes the key from the lock; a new key, never saved, is only left. */
    @Override
    public void deleteKey() {
        if (devKey == null) {
            viewRef.get().closePage();
            return;
        }
        viewRef.get().showProgress();
        model.removeSecretKey(channel.getDeviceId(), devKey.getType().name(), devKey.getKeyId(), newHandler(true));
    }

    @Override
    public void setChanged(boolean isChecked) {
        changed = isChecked;
    }

    @Override
    public boolean isChanged() {
        return changed;
    }

    /** The key is stored on the lock (not a new one). */
    @Override
    public boolean isSaved() {
        return devKey != null;
    }

    @Override
    public void setHijackAlarm(boolean enabled) {
        keyInfo.setbHijackAlarm(enabled);
    }

    /** Days the key is valid for; -1 permanent. */
    @Override
    public int getValidDays() {
        return keyInfo == null ? -1 : keyInfo.getEffectTime();
    }

    @Override
    public void setValidDays(int days) {
        keyInfo.setEffectTime(days);
    }

    @Override
    public void updatePeriod(int startHour, int startMinute, int endHour, int endMinute) {
        startTime = timeOf(String.format("%02d:%02d:00", startHour, startMinute));
        endTime = timeOf(String.format("%02d:%02d:59", endHour, endMinute));
        viewRef.get().showUseTime(useTime());
    }

    /** A use time ends more than ten minutes after it begins. */
    @Override
    public boolean isValidPeriod(int startHour, int startMinute, int endHour, int endMinute) {
        return (endHour * 60 + endMinute) - (startHour * 60 + startMinute) > 10;
    }

    @Override
    public Calendar getStartTime() {
        return startTime;
    }

    @Override
    public Calendar getEndTime() {
        return endTime;
    }

    private static EffectPeriod effectPeriod(Period period, String beginTime, String endTime) {
        EffectPeriod effectPeriod = new EffectPeriod();
        effectPeriod.setPeriod(period);
        effectPeriod.setBeginTime(beginTime);
        effectPeriod.setEndTime(endTime);
        return effectPeriod;
    }

    /** "HH:mm:ss" as a time of today. */
    private static Calendar timeOf(String clock) {
        String[] parts = clock.split(":");
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        time.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        time.set(Calendar.SECOND, parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
        return time;
    }

    private static String clock(Calendar time) {
        return String.format("%02d:%02d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.SECOND));
    }

    private String useTime() {
        return String.format("%02d:%02d-%02d:%02d", startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE),
                endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE));
    }

    @Override
    public void release() {
        super.release();
        model.releaseResources();
    }
}

package com.mm.android.devicemodule.devicemanager.contract;

import com.mm.android.devicemodule.devicemanager.views.PeriodView;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;
import com.mm.android.mobilecommon.entity.things.SecretKeyInfo;

import java.util.Calendar;
import java.util.List;

/**
 * The door lock's key edit page: the presenter holds the key, the page's changed flag and the key's
 * use time. The view exposes the key's name, hijack alarm phone and address and its days for the
 * presenter to read.
 */
public interface PeriodContract {

    public interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {

        /** Reads the key being edited from the launching intent. */
        void dispatchIntentData(android.content.Intent intent);

        public void setValidDays(int days);

        boolean isChanged();

        public boolean isSaved();

        public void deleteKey();

        int getValidDays();

        public void loadKey();

        public void setChanged(boolean isChecked);

        public void saveKey();

        public void setHijackAlarm(boolean enabled);

        /**
         * Hours and minutes are passed separately rather than as Calendar values.
         */
        public void updatePeriod(int startHour, int startMinute, int endHour, int endMinute);

        /**
         * A use time is valid when it ends more than ten minutes after it begins.
         */
        public boolean isValidPeriod(int startHour, int startMinute, int endHour, int endMinute);

        public Calendar getStartTime();

        public Calendar getEndTime();
    }

    public interface View2 extends com.mm.android.mobilecommon.base.mvp.MvpView {
        void showKeyStatus(boolean isDelete, DevKeyInfo keyInfo);

        void showKeyInfo(SecretKeyInfo keyInfo);

        void showUseTime(String useTime);

        /**
         * Periods use the PeriodView.Period type, shared with getPeriods.
         */
        void showSelectedDays(List<PeriodView.Period> periods);

        void setRowsEnabled(boolean enabled);

        void watchEdits();

        String getKeyName();

        boolean isHijackAlarmOn();

        String getAlarmPhone();

        String getAlarmAddress();

        List<PeriodView.Period> getPeriods();

        void closePage();
    }

}

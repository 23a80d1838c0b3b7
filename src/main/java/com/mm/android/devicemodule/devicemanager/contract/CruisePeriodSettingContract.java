package com.mm.android.devicemodule.devicemanager.contract;

import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

/**
 * The schedule editor: the slices are edited as work days / weekend, as one list for every day,
 * or day by day; saving hands them to the presenter.
 */
public interface CruisePeriodSettingContract {

    interface PeriodSettingView extends MvpView {
        void exitPage();

        void showMode(DeviceConstant.PeriodSettingMode mode);

        void setupFragments(DeviceConstant.PeriodSettingMode initialMode, List<TimeSlice> timeSlices);

        /** The saved slices go back to the list page. */
        void returnResult(List<TimeSlice> timeSlices);

        void checkModeButton(DeviceConstant.PeriodSettingMode mode);

        /** The AP presenters' name for returnResult. */
        default void onRulesSaved(List<TimeSlice> rules) {
            returnResult(rules);
        }

        /** The AP presenters' name for exitPage. */
        default void closeView() {
            exitPage();
        }

        default void showErrorInfo(String message) {
            showMessage(message);
        }

        /** The cruise presenter's name for returnResult; the cruise keeps its slices as objects. */
        default void onSaveSuccess(List<?> slices) {
            returnResult((List<TimeSlice>) slices);
        }

        default void showToastMessage(String message) {
            showMessage(message);
        }
    }

    interface DefencePeriodSettingPresenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        void saveSettings(List<TimeSlice> timeSlices);

        /** The editor the slices fit: work days/weekend, every day alike, or day by day. */
        DeviceConstant.PeriodSettingMode getInitialMode(List<TimeSlice> timeSlices);
    }
}

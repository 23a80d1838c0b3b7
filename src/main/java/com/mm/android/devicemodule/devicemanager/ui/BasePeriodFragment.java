/*
 * Shared base for the time-slice editing fragments: it builds the delete menu for a long-pressed
 * row, opens the time picker preset to a slice and validates the picked times. The presenter field
 * is cast to TimeSliceContract.Presenter to reach checkTimeSlice, isModified and getTimeSlices, so
 * each subclass must create a presenter of that type in onPrepare. Subclasses implement
 * deletePeriod, which the menu calls only when its Delete item is tapped.
 */
package com.mm.android.devicemodule.devicemanager.ui;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.view.View;

import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.contract.TimeSliceContract;
import com.mm.android.devicemodule.devicemanager.views.TimeSelectDialog;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePeriodFragment<T extends TimeSliceContract.Presenter> extends
        PopWindowBaseFragment<T> implements TimeSliceContract.View2, TimeSelectDialog.PeriodListListener {

    @Override
    public void showDeleteMenu(final int position) {
        // Builds two entries, Delete and then Cancel, both with the grey line background and t3
        // text size; Cancel alone gets a top margin from the mobile_common_dp_10 dimension.
        ArrayList<CommonMenu4Lc> menuList = new ArrayList<>();

        CommonMenu4Lc deleteMenu = new CommonMenu4Lc();
        deleteMenu.setStringId(R.string.common_delete);
        deleteMenu.setColorId(R.color.c40);
        deleteMenu.setDrawId(R.drawable.device_module_greyline_btn);
        deleteMenu.setTextSize(getResources().getDimensionPixelSize(R.dimen.t3));
        menuList.add(deleteMenu);

        CommonMenu4Lc cancelMenu = new CommonMenu4Lc();
        cancelMenu.setStringId(R.string.common_cancel);
        cancelMenu.setColorId(R.color.c30);
        cancelMenu.setDrawId(R.drawable.device_module_greyline_btn);
        cancelMenu.setTextSize(getResources().getDimensionPixelSize(R.dimen.t3));
        cancelMenu.setMargins(0, getResources().getDimensionPixelSize(R.dimen
                .mobile_common_dp_10), 0, 0);
        menuList.add(cancelMenu);

        BottomMenuDialog dialog = new BottomMenuDialog();
        dialog.setMenuClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc menu) {
                // Items are matched by string id, so tapping Cancel runs no action here; position
                // is the row index captured when the menu was opened.
                if (menu.getStringId() == R.string.common_delete) {
                    deletePeriod(position);
                }

            }

        });
        Bundle bundle = new Bundle();
        // The entries reach the dialog as a parcelable list in its arguments under
        // BUTTON_KEY_LIST.
        bundle.putParcelableArrayList("BUTTON_KEY_LIST", menuList);
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }

    abstract void deletePeriod(int position);

    /** The editors' name for showDeleteMenu. */
    public void showDeleteDialog(int position) {
        showDeleteMenu(position);
    }

    /** The slices as edited, as the setting page saves them. */
    public List<TimeSlice> getSlices() {
        return getAllTimeSlices();
    }

    public boolean isModified() {
        return isChanged();
    }

    @Override
    protected View createContentView(View convertView) {
        return null;
    }

    @Override
    public void showTimeDialog(int startHour, int startMinute, int endHour, int endMinute) {
        // The picker starts at the given start and end times, and because this fragment is its
        // PeriodListListener the chosen times come back through onTimeSelected.
        TimeSelectDialog timeSelectDialog = new TimeSelectDialog();
        timeSelectDialog.setPeriodListListener(this);
        Bundle bundle = new Bundle();
        bundle.putInt("BEGIN_HOUR", startHour);
        bundle.putInt("BEGIN_MINUTE", startMinute);
        bundle.putInt("END_HOUR", endHour);
        bundle.putInt("END_MINUTE", endMinute);
        bundle.putString("commonSelectDialogTitle", getString(R.string.device_manager_period));
        timeSelectDialog.setArguments(bundle);
        timeSelectDialog.show(getChildFragmentManager(), "PeriodSelectDialog");
    }

    @Override
    public void onTimeSelected(int startHour, int startMinute, int endHour, int endMinute, BaseDialogFragment
            dialogFragment) {
        // The presenter's status string decides the outcome: on END_TOO_LITTLE or
        // END_LESS_THAN_START a toast is shown and the dialog stays open for correction; any other
        // result, including null, dismisses it.
        String result = ((TimeSliceContract.Presenter) presenter).checkTimeSlice(startHour, startMinute, endHour, endMinute);
        if ("TIME_VALIDITY_END_TOO_LITTLE".equalsIgnoreCase(result)) {
            showToast(R.string.device_manager_time_set_tenmin_error);
        } else if ("TIME_VALIDITY_END_LESS_THAN_START".equalsIgnoreCase(result)) {
            showToast(R.string.device_manager_end_time_less_than_start);
        } else {
            dialogFragment.dismiss();
        }
    }

    /**
     * isChanged and isModified both defer to the presenter's isModified, so the fragment keeps no
     * changed flag of its own.
     */
    @Override
    public boolean isChanged() {
        return ((TimeSliceContract.Presenter) presenter).isModified();
    }

    @Override
    public List<TimeSlice> getAllTimeSlices() {
        // Returns the presenter's list as it stands; getSlices reaches the presenter through this
        // method.
        return ((TimeSliceContract.Presenter) presenter).getTimeSlices();
    }
}

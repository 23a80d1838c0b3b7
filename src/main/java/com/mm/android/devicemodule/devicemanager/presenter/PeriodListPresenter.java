/*
 * Reuses the period list flow of its parent and swaps in only the query for the local record plan
 * and the way its reply is read. The reply maps channel numbers to slice lists, and this channel's
 * entry is picked out.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.util.SparseArray;

import com.mm.android.devicemodule.devicemanager.contract.PeriodListContract;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.List;

/** The channel's local record plan in the schedule overview. */
public class PeriodListPresenter<T extends PeriodListContract.View> extends DefencePeriodListPresenterImpl<T> implements PeriodListContract.Presenter {

    public PeriodListPresenter(T view) {
        super(view);
    }

    @Override
    protected void requestSlices(BaseHandler handler) {
        model.queryLocalRecordPlan(deviceId, channelId, handler);
    }

    @Override
    protected List<TimeSlice> slicesOf(Object result) {
        // channelId must be a numeric string; for example "2" picks entry 2. A channel with no
        // entry yields an empty list.
        List<TimeSlice> slices = ((SparseArray<List<TimeSlice>>) result).get(Integer.parseInt(channelId));
        return slices == null ? new ArrayList<TimeSlice>() : slices;
    }
}

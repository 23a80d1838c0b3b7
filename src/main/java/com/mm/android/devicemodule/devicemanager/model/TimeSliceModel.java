/*
 * Declares a load and a save of a TimeSlice list, each answered through a Handler, plus
 * restoreState, which takes a saved Bundle.
 */
package com.mm.android.devicemodule.devicemanager.model;

import android.os.Bundle;
import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.Releasable;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface TimeSliceModel extends Releasable {

    void restoreState(Bundle savedState);

    void loadTimeSlices(Handler handler);

    void saveTimeSlices(List<TimeSlice> timeSliceList, Handler handler);

}

/*
 * Edits a single day's list of time slices and copies that list to every day of the week when it
 * is read back. handleArguments must run first: it keeps only the Monday slices from the bundle's
 * "TIME_SLICES_LIST" and builds timeSlices. addTimeSlice and editTimeSlice open the view's time
 * dialog and set currentSlice, to null for a new slice or to the chosen slice for an edit.
 * checkTimeSlice then validates the dialog's result and either appends a new Monday slice or
 * updates currentSlice. getTimeSlices expands the Monday list to all periods.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Bundle;

import com.mm.android.devicemodule.devicemanager.contract.CommonPeriodContract;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager.helper.PasswordFilter;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeSlicePresenter2<T extends CommonPeriodContract.View2>
	extends BasePresenter<T>
	implements CommonPeriodContract.Presenter
{
	/**
	 * Set by a valid check or a delete and never cleared; isModified reports it.
	 */
	private boolean changed;
	protected TimeSlice currentSlice;
	
	protected List<TimeSlice> timeSlices;
	
	public TimeSlicePresenter2(T view)
	{
		super(view);
	}
	
	@Override
	public String checkTimeSlice(int beginHour, int beginMinute, int endHour, int endMinute)
	{
		// Both times become minutes since midnight: 08:30 to 08:45 gives 510 and 525, a gap of 15
		// that passes. 08:30 to 08:40 gives a gap of 10, which is rejected as too short.
		int startTime = beginHour * 60 + beginMinute;
		int endTime = endHour * 60 + endMinute;
		if (endTime <= startTime) {
			return "TIME_VALIDITY_END_LESS_THAN_START";
		}
		if (endTime - startTime <= 10) {
			return "TIME_VALIDITY_END_TOO_LITTLE";
		}
		// A valid result counts as a change even if the user picked the same times as before.
		this.changed = true;
		String currentStartTime = PasswordFilter.formatStartTime(beginHour, beginMinute);
		String currentEndTime = PasswordFilter.formatEndTime(endHour, endMinute);
		// A null currentSlice means the dialog came from addTimeSlice, so a new Monday slice is
		// appended. Otherwise the slice chosen in editTimeSlice is updated in place.
		if (this.currentSlice == null)
		{
			this.currentSlice =
				new TimeSlice(
					InterfaceConstant.Period.Monday.name(),
					currentStartTime,
					currentEndTime
				);
			this.timeSlices.add(this.currentSlice);
		}
		else
		{
			this.currentSlice.setBeginTime(currentStartTime);
			this.currentSlice.setEndTime(currentEndTime);
		}
		((CommonPeriodContract.View2)this.viewRef.get()).showTimeSlices(this.timeSlices);
		return "TIME_VALIDITY_OK";
	}
	
	@Override
	public void editTimeSlice(int index)
	{
		this.currentSlice = ((TimeSlice)this.timeSlices.get(index));
		
		Calendar beginCalendar = PasswordFilter.parseTime(this.currentSlice.getBeginTime());
		Calendar endCalendar = PasswordFilter.parseTime(this.currentSlice.getEndTime());
		((CommonPeriodContract.View2)this.viewRef.get()).showTimeDialog(beginCalendar
																																										.get(Calendar.HOUR_OF_DAY), beginCalendar.get(Calendar.MINUTE), endCalendar
																																										.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE));
	}
	
	@Override
	public void handleArguments(Bundle intentData)
	{
		List<TimeSlice> allTimeSlices = null;
		if (intentData != null) {
			allTimeSlices = (List)intentData.getSerializable("TIME_SLICES_LIST");
		}
		// A fresh list is built even when the bundle or its list is null, so the other methods
		// always find a non-null timeSlices after this call.
		this.timeSlices = new ArrayList();
		if (allTimeSlices != null) {
			for (TimeSlice ts : allTimeSlices) {
				if (InterfaceConstant.Period.Monday.name().equalsIgnoreCase(ts.getPeriod())) {
					this.timeSlices.add(ts);
				}
			}
		}
		((CommonPeriodContract.View2)this.viewRef.get()).showTimeSlices(this.timeSlices);
	}
	
	@Override
	public boolean isModified()
	{
		return this.changed;
	}
	
	@Override
	public List<TimeSlice> getTimeSlices()
	{
		List<TimeSlice> allTimeSlices = new ArrayList();
		// Each period gets its own clones, so setting the period on one copy leaves timeSlices and
		// the other days untouched. With 2 slices, the result holds 2 entries per period, grouped
		// in the enum's order.
		for (InterfaceConstant.Period period : InterfaceConstant.Period.values())
		{
			List<TimeSlice> copyList = new ArrayList();
			for (TimeSlice ts : this.timeSlices) {
				copyList.add((TimeSlice)ts.clone());
			}
			for (TimeSlice ts : copyList) {
				ts.setPeriod(period.name());
			}
			allTimeSlices.addAll(copyList);
		}
		return allTimeSlices;
	}
	
	@Override
	public void deleteTimeSlice(int index)
	{
		this.changed = true;
		this.timeSlices.remove(index);
		((CommonPeriodContract.View2)this.viewRef.get()).showTimeSlices(this.timeSlices);
	}
	
	@Override
	public String addTimeSlice()
	{
		// At most 6 slices are allowed; at 6, the dialog is not opened and the limit code is
		// returned.
		if (this.timeSlices.size() >= 6) {
			return "TIME_VALIDITY_MAX";
		}
		// Clearing currentSlice makes the next successful checkTimeSlice append a new slice
		// instead of overwriting the last one edited.
		this.currentSlice = null;
		((CommonPeriodContract.View2)this.viewRef.get()).showTimeDialog(0, 0, 0, 0);
		return "TIME_VALIDITY_OK";
	}
	
	@Override
	public void release() {}
}

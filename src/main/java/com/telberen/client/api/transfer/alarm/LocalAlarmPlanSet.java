package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;

/** Sets a plan of the same shape as AlarmPlanSet under its own method. */
public class LocalAlarmPlanSet extends AlarmPlanSet {
	@Override
	public boolean build() {
		return buildSaasApi("transfer.alarm.LocalAlarmPlanSet", new Gson().toJson(data), "1294401");
	}
}

package com.telberen.client.api.transfer.record;

import com.google.gson.Gson;
import com.telberen.client.api.transfer.alarm.AlarmPlanSet;

/** Sets a plan of the same shape as AlarmPlanSet under its own method. */
public class LocalRecordPlanSet extends AlarmPlanSet {
	@Override
	public boolean build() {
		return buildSaasApi("transfer.record.LocalRecordPlanSet", new Gson().toJson(data), "1246390");
	}
}

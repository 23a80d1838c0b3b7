/*
 * Fetches counting statistics for a device channel through
 * numberstat.report.QueryReportStatisticData. The request names the channel, the device, a list of
 * time strings and a unit. The reply brings per-time counts in dataList, period totals in
 * numberStatList, and the report's id, name, strategy type and update time.
 */
package com.telberen.client.api.numberstat.report;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryReportStatisticData extends SaasApiRequest {
	public static class RequestData {
		public String channelId;
		public String deviceId;
		/**
		 * timeList is sent as a JSON array, and as [] if nothing is added. unit is a plain string
		 * and is omitted when null.
		 */
		public List<String> timeList = new ArrayList<String>();
		public String unit;
	}

	public static class ResponseData {
		public List<ResponseData.DataListElement> dataList = new ArrayList<ResponseData.DataListElement>();
		/**
		 * numberStatList is pre-built like dataList, so a reply without numberStatList leaves an
		 * object whose eight period strings are all null instead of a null reference.
		 */
		public ResponseData.NumberStatList numberStatList = new ResponseData.NumberStatList();
		public String reportId;
		public String reportName;
		public String strategyType;
		public String updateTime;
		public static class DataListElement {
			public String number;
			public String time;
		}
		public static class NumberStatList {
			public String day;
			public String lastmonth;
			public String lastweek;
			public String lastyear;
			public String month;
			public String week;
			public String year;
			public String yesterday;
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("numberstat.report.QueryReportStatisticData", new Gson().toJson(data), "1251874");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}

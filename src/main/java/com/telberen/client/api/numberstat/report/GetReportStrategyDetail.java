/*
 * Fetches the detail of a report strategy through numberstat.report.GetReportStrategyDetail,
 * sending one reportId string and parsing back start time, end time and strategy type.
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

public class GetReportStrategyDetail extends SaasApiRequest {
	public static class RequestData {
		public String reportId;
	}

	public static class ResponseData {
		/**
		 * All three fields are strings. Gson also accepts JSON numbers into String fields, so a
		 * numeric time or type arrives as its text form.
		 */
		public String endTime;
		public String startTime;
		public String strategyType;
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
		return buildSaasApi("numberstat.report.GetReportStrategyDetail", new Gson().toJson(data), "1289212");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}

/*
 * Fetches the strategies of one type through numberstat.report.GetReportStrategyList. The int
 * strategyType is sent, and each reply entry carries name, description, picture URL, price, id,
 * type and valid time as strings.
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

public class GetReportStrategyList extends SaasApiRequest {
	public static class RequestData {
		/**
		 * This field is a primitive, so it is always sent, as 0 if never set.
		 */
		public int strategyType;
	}

	public static class ResponseData {
		public List<ResponseData.ReportStrategyListElement> reportStrategyList = new ArrayList<ResponseData.ReportStrategyListElement>();
		public static class ReportStrategyListElement {
			public String describe;
			public String name;
			public String picUrl;
			public String price;
			/**
			 * strategyId is a String here, while CreateReportStrategyOrder takes strategyId as a
			 * long, so a caller passing it on must parse it.
			 */
			public String strategyId;
			public String type;
			public String validTime;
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
		return buildSaasApi("numberstat.report.GetReportStrategyList", new Gson().toJson(data), "1286632");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}

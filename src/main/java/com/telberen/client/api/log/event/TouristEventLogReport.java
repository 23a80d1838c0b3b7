/*
 * Uploads a batch of event log entries through log.event.TouristEventLogReport. Callers append
 * LogsElement items to data.logs, each with an id, content and start and stop timestamps as
 * strings. build sends the whole list as one JSON array through buildSaasApi, and the reply maps
 * onto an empty ResponseData.
 */
package com.telberen.client.api.log.event;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TouristEventLogReport extends SaasApiRequest {
	public static class RequestData {
		/**
		 * The list starts empty, so the request carries logs as [] when nothing was added.
		 */
		public List<RequestData.LogsElement> logs = new ArrayList<RequestData.LogsElement>();
		public static class LogsElement {
			public String content;
			public String id;
			public String startTimestamp;
			public String stopTimestamp;
		}
	}

	public static class ResponseData {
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
		return buildSaasApi("log.event.TouristEventLogReport", new Gson().toJson(data), "1289113");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}

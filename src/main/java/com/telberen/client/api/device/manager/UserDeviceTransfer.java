/*
 * Sends a list of device ids together with an acceptAccount, a sendCodeAccount, a validCode and
 * the deleteCloudAlarms and deleteCloudRecords strings as the "device.manager.UserDeviceTransfer"
 * call, and expects a reply with no fields.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserDeviceTransfer extends SaasApiRequest {
	public static class RequestData {
		public String acceptAccount;
		public String deleteCloudAlarms;
		public String deleteCloudRecords;
		/**
		 * Unlike the other lists in this package it starts as null, so Gson omits deviceIds from
		 * the JSON until a list is assigned.
		 */
		public java.util.List<String> deviceIds;
		public String sendCodeAccount;
		public String validCode;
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
		return buildSaasApi("device.manager.UserDeviceTransfer", new Gson().toJson(data), "1268729");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}

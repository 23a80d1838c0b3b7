/*
 * Creates a payment order through order.info.CreateWechatPayOrder from an id, a quantity and a
 * type. It parses back the order id plus app signature, nonce string, partner id, prepay info and
 * timestamp, all as strings.
 */
package com.telberen.client.api.order.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreateWechatPayOrder extends SaasApiRequest {
	public static class RequestData {
		/**
		 * id is a long and num is an int, so both always appear in the JSON, as 0 when unset. type
		 * is dropped when null.
		 */
		public long id;
		public int num;
		public String type;
	}

	public static class ResponseData {
		public String appSign;
		public String noncestr;
		public String orderId;
		public String partnerid;
		public String prepayInfo;
		public String timestamp;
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
		return buildSaasApi("order.info.CreateWechatPayOrder", new Gson().toJson(data), "1284536");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}

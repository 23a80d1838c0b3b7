/*
 * Reads a device's threshold settings for a chosen set of types. Type names added to
 * data.content.type go out as a JSON array in the body built by build, and the Response from
 * createResponse turns the reply into a threshold list whose entries pair a type with maxValue,
 * minValue and qualityType strings.
 */
package com.telberen.client.api.transfer.airdetect;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ThresholdDataGet extends SaasApiRequest {
	public static class RequestData {
		public RequestData.Content content = new RequestData.Content();
		public String deviceId;
		public static class Content {
			/**
			 * Created up front, so an untouched list serializes as an empty array [] rather than
			 * being left out.
			 */
			public List<String> type = new ArrayList<String>();
		}
	}

	public static class ResponseData {
		public List<ResponseData.ThresholdElement> threshold = new ArrayList<ResponseData.ThresholdElement>();
		public static class ThresholdElement {
			public ResponseData.ThresholdElement.Desc desc = new ResponseData.ThresholdElement.Desc();
			public String type;
			public static class Desc {
				public String maxValue;
				public String minValue;
				public String qualityType;
			}
		}
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj) {
			try {
				// Gson runs the no-argument constructor, so a reply without a threshold key still
				// yields an empty list, while an explicit JSON null there sets it to null.
				data = new Gson().fromJson(dataObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		return buildSaasApi("transfer.airdetect.ThresholdDataGet", new Gson().toJson(data), "1253292");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}

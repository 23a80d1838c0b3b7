/*
 * Retrieves introduction material for a deviceModelName in a given language through
 * client.config.IntroductionInfosGetByLanguageModel. The reply holds a list of named images, a
 * list of named text sections and an updateTime. That updateTime can be sent to
 * IntroductionInfosCheck to ask whether the content changed.
 */
package com.telberen.client.api.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IntroductionInfosGetByLanguageModel extends SaasApiRequest {
	public static class RequestData {
		public String deviceModelName;
		public String language;
	}

	public static class ResponseData {
		/**
		 * Both lists start empty, so a reply missing either key leaves an empty list rather than
		 * null.
		 */
		public List<ResponseData.ImagesElement> images = new ArrayList<ResponseData.ImagesElement>();
		public List<ResponseData.IntroductionsElement> introductions = new ArrayList<ResponseData.IntroductionsElement>();
		/**
		 * Kept as a string, exactly as received, so it can be sent back unchanged.
		 */
		public String updateTime;
		public static class ImagesElement {
			public String imageName;
			public String imageURI;
		}
		public static class IntroductionsElement {
			/**
			 * The text is stored exactly as received, with no trimming or decoding here.
			 */
			public String introductionContent;
			public String introductionName;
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
		// deviceModelName and language must be set before this call; an unset one is left out of
		// the JSON rather than sent as null.
		return buildSaasApi("client.config.IntroductionInfosGetByLanguageModel", new Gson().toJson(data), "1212546");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
}

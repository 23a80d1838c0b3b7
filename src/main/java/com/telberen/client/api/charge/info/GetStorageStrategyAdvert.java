/*
 * Fetches advert entries, each a picture URL and an H5 URL, from the SaaS API. The request carries
 * no real parameters, so build sends the JSON of an object holding a single zero int; the Response
 * made by createResponse then parses the reply body into ResponseData.
 */
package com.telberen.client.api.charge.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetStorageStrategyAdvert extends SaasApiRequest {

    public static class RequestData {
        public int _nouse;
    }

    public static class ResponseData {
        public static class AdvertElement {
            public String picUrl;            ///< 广告图片地址
            public String h5Url;              ///< H5地址
        }

        /**
         * Starts empty so a reply without an advert key still yields an empty list rather than
         * null, because Gson keeps field initializers when the class has a no-argument
         * constructor.
         */
        public List<AdvertElement> advert = new ArrayList<>();
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();

        return buildSaasApi("charge.info.GetStorageStrategyAdvert", gson.toJson(this.data), "1244470");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data = null;

        @Override
        public void parseData(JSONObject body) {
            Gson gson = new Gson();

            try {
                this.data = gson.fromJson(body.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

}

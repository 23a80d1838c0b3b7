// Stand-in for the player SDK's request GenerateRecordUrlById_inside (com.lorreno.common.rest.client.api), which can't be had here.
package com.lorreno.common.rest.client.api;

import com.google.gson.Gson;
import com.lorreno.common.rest.client.TelberenRequest_inside;
import com.lorreno.common.rest.client.TelberenResponse_inside;

import java.util.ArrayList;
import java.util.List;

public class GenerateRecordUrlById_inside extends TelberenRequest_inside {
    public static class RequestData {
        public String deviceId;
        public String channelId;
        public long recordId;
        public String type;
        public String region;
        public String recordPath;
    }

    public static class ResponseData {
        public String url;
        public String token;
    }

    public static class Response extends TelberenResponse_inside {
        public ResponseData data;

        @Override
        protected void parseData(String dataJson) {
            data = new Gson().fromJson(dataJson, ResponseData.class);
        }
    }

    public RequestData data = new RequestData();

    @Override
    public String getMethod() {
        return "lcsdk.GenerateRecordUrlById";
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public TelberenResponse_inside createResponse() {
        return new Response();
    }
}

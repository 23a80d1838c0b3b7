// Stand-in for the player SDK's request GenerateRecordUrlById_inside (com.lorreno.common.rest.client.api), which can't be had here.
package com.lorreno.common.rest.client.api;

import com.lorreno.common.rest.client.TelberenRequest_inside;
import com.lorreno.common.rest.client.TelberenResponse_inside;

public class GenerateRecordUrlById_inside extends TelberenRequest_inside<GenerateRecordUrlById_inside.RequestData> {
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

    public static class Response extends TelberenResponse_inside<ResponseData> {
        public Response() {
            super(ResponseData.class);
        }
    }

    public GenerateRecordUrlById_inside() {
        super("lcsdk.GenerateRecordUrlById", new RequestData(), Response::new);
    }
}

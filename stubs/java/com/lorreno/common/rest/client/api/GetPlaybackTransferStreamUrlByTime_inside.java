// Stand-in for the player SDK's request GetPlaybackTransferStreamUrlByTime_inside (com.lorreno.common.rest.client.api), which can't be had here.
package com.lorreno.common.rest.client.api;

import com.lorreno.common.rest.client.TelberenRequest_inside;
import com.lorreno.common.rest.client.TelberenResponse_inside;

public class GetPlaybackTransferStreamUrlByTime_inside extends TelberenRequest_inside<GetPlaybackTransferStreamUrlByTime_inside.RequestData> {
    public static class RequestData {
        public String deviceId;
        public String channelId;
        public String streamId;
        public String startTime;
        public String endTime;
        public String encrypt;
        public String type;
    }

    public static class ResponseData {
        public String resource;
        public String tls_resource;
    }

    public static class Response extends TelberenResponse_inside<ResponseData> {
        public Response() {
            super(ResponseData.class);
        }
    }

    public GetPlaybackTransferStreamUrlByTime_inside() {
        super("lcsdk.GetPlaybackTransferStreamUrlByTime", new RequestData(), Response::new);
    }
}

// Stand-in for the player SDK's request GetPlaybackTransferStreamUrlByTime_inside (com.lorreno.common.rest.client.api), which can't be had here.
package com.lorreno.common.rest.client.api;

import com.lorreno.common.rest.client.TelberenRequest_inside;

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

    /** The stream address answer, as GetRealTransferStreamUrl_inside gives it. */
    public static class Response extends GetRealTransferStreamUrl_inside.Response {
    }

    public GetPlaybackTransferStreamUrlByTime_inside() {
        super("lcsdk.GetPlaybackTransferStreamUrlByTime", new RequestData(), Response::new);
    }
}

// Stand-in for the player SDK's request GetTalkTransferStreamUrl_inside (com.lorreno.common.rest.client.api), which can't be had here.
package com.lorreno.common.rest.client.api;

import com.lorreno.common.rest.client.TelberenRequest_inside;

public class GetTalkTransferStreamUrl_inside extends TelberenRequest_inside<GetTalkTransferStreamUrl_inside.RequestData> {
    public static class RequestData {
        public String deviceId;
        public String channelId;
        public String encrypt;
        public String deviceType;
        public String talkType;
        public String type;
        public String design;
        public String streamId;
    }

    /** The stream address answer, as GetRealTransferStreamUrl_inside gives it. */
    public static class Response extends GetRealTransferStreamUrl_inside.Response {
    }

    public GetTalkTransferStreamUrl_inside() {
        super("lcsdk.GetTalkTransferStreamUrl", new RequestData(), Response::new);
    }
}

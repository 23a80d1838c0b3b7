// Stand-in for the player SDK's request GetPlaybackTransferStreamUrlByFile_inside (com.lorreno.common.rest.client.api), which can't be had here.
package com.lorreno.common.rest.client.api;

import com.lorreno.common.rest.client.TelberenRequest_inside;

public class GetPlaybackTransferStreamUrlByFile_inside extends TelberenRequest_inside<GetPlaybackTransferStreamUrlByFile_inside.RequestData> {
    public static class RequestData {
        public String deviceId;
        public String channelId;
        public String recordId;
        public String encrypt;
        public String type;
    }

    /** The stream address answer, as GetRealTransferStreamUrl_inside gives it. */
    public static class Response extends GetRealTransferStreamUrl_inside.Response {
    }

    public GetPlaybackTransferStreamUrlByFile_inside() {
        super("lcsdk.GetPlaybackTransferStreamUrlByFile", new RequestData(), Response::new);
    }
}

// Stand-in for the player SDK's request GetRealTransferStreamUrl_inside (com.lorreno.common.rest.client.api), which can't be had here.
package com.lorreno.common.rest.client.api;

import com.lorreno.common.rest.client.TelberenRequest_inside;
import com.lorreno.common.rest.client.TelberenResponse_inside;

public class GetRealTransferStreamUrl_inside extends TelberenRequest_inside<GetRealTransferStreamUrl_inside.RequestData> {
    public static class RequestData {
        public String deviceId;
        public String channelId;
        public String streamId;
        public String ownerType;
        public String type;
        public String encrypt;
        public String owner;
        public String design;
        public String skipAuth;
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

    public GetRealTransferStreamUrl_inside() {
        super("lcsdk.GetRealTransferStreamUrl", new RequestData(), Response::new);
    }
}

// Stand-in for the player SDK's request GetServerConfig_inside (com.lorreno.common.rest.client.api), which can't be had here.
package com.lorreno.common.rest.client.api;

import com.lorreno.common.rest.client.TelberenRequest_inside;
import com.lorreno.common.rest.client.TelberenResponse_inside;

import java.util.ArrayList;
import java.util.List;

public class GetServerConfig_inside extends TelberenRequest_inside<GetServerConfig_inside.RequestData> {
    public static class RequestData {
        public String type;
    }

    public static class ResponseData {
        public static class ServicesElement {
            public String host;
            public int port;
            public String type;
        }

        public List<ServicesElement> services = new ArrayList<ServicesElement>();
    }

    public static class Response extends TelberenResponse_inside<ResponseData> {
        public Response() {
            super(ResponseData.class);
        }
    }

    public GetServerConfig_inside() {
        super("lcsdk.GetServerConfig", new RequestData(), Response::new);
    }
}

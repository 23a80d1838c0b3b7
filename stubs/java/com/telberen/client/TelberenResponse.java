// Stand-in for the cloud platform's client SDK (com.telberen.client), which can't be had here:
// the HTTP status, the platform's result code and description, and the raw JSON answer.
package com.telberen.client;

public class TelberenResponse {
    // transient: Gson must not fill these when the raw body is parsed into a response class
    protected transient int code;
    protected transient String desc;
    protected transient int apiRetCode;
    protected transient String apiRetDesc;
    protected transient String body;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public int getApiRetCode() {
        return apiRetCode;
    }

    public String getApiRetDesc() {
        return apiRetDesc;
    }

    public String getBody() {
        return body;
    }
}

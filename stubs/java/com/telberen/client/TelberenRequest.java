// Stand-in for the cloud platform's client SDK (com.telberen.client), which can't be had here:
// a request knows its API method name and JSON body once build() has run.
package com.telberen.client;

public abstract class TelberenRequest {
    protected String method = "POST";
    protected String uri;
    protected String contentType = "application/json";
    protected String body;

    public abstract boolean build();

    public abstract TelberenResponse createResponse();

    public String getContentType() {
        return contentType;
    }

    public String getBody() {
        return body;
    }

    public String getMethod() {
        return method;
    }

    public String getUri() {
        return uri;
    }
}

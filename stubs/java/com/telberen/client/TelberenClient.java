// Stand-in for the cloud platform's client SDK (com.telberen.client.TelberenClient), which can't be had here:
// sends each built request as plain JSON over HTTP (POST <host>/api/<method>) to the host set by setHost,
// with the account credentials and session as headers, and parses the answer
// {"code":<apiRetCode>,"desc":"..","data":{..}} into the request's response class.
package com.telberen.client;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class TelberenClient {
    private String baseUrl;
    private String username;
    private String password;
    private boolean passwordIsMd5;
    private String sessionId;

    public TelberenClient() {
    }

    /** host is "host[:port]" or a full "http(s)://host[:port]" address; https 1 selects https when no scheme is given. */
    public void setHost(String host, int https) {
        if (host == null) {
            baseUrl = null;
            return;
        }
        String h = host.trim();
        while (h.endsWith("/")) {
            h = h.substring(0, h.length() - 1);
        }
        if (!h.startsWith("http://") && !h.startsWith("https://")) {
            h = (https == 1 ? "https://" : "http://") + h;
        }
        baseUrl = h;
    }

    public void setAuth(String username, String password) {
        this.username = username;
        this.password = password;
        this.passwordIsMd5 = false;
    }

    public void setAuthWithMd5(String username, String passwordMd5) {
        this.username = username;
        this.password = passwordMd5;
        this.passwordIsMd5 = true;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public TelberenResponse request_cost(TelberenRequest request, int timeoutMillis, long[] sent, long[] received, Object unused) throws IOException {
        if (!request.build()) {
            throw new IOException("request could not be built: " + request.getClass().getName());
        }
        if (baseUrl == null) {
            throw new java.net.UnknownHostException("no server host set");
        }
        int timeout = timeoutMillis > 0 ? timeoutMillis : 5000;
        HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + request.getUri()).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(request.getMethod());
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", request.getContentType() + "; charset=utf-8");
        header(conn, "X-Telberen-Username", username);
        header(conn, "X-Telberen-Password", password);
        header(conn, "X-Telberen-Password-Md5", passwordIsMd5 ? "1" : "0");
        header(conn, "X-Telberen-Session", sessionId);
        header(conn, "X-Telberen-Client-Id", TelberenClientEnvironment.getClientId());
        header(conn, "X-Telberen-Project", TelberenClientEnvironment.getProject());
        header(conn, "X-Telberen-Api-Version", TelberenClientEnvironment.getApiVersion());
        header(conn, "X-Telberen-Client-Version", TelberenClientEnvironment.getClientVersion());
        header(conn, "X-Telberen-Language", TelberenClientEnvironment.getClientUaLanguage());
        byte[] out = request.getBody().getBytes(StandardCharsets.UTF_8);
        try {
            try (OutputStream os = conn.getOutputStream()) {
                os.write(out);
            }
            if (sent != null && sent.length > 0) {
                sent[0] = out.length;
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = in == null ? "" : readAll(in);
            if (received != null && received.length > 0) {
                received[0] = text.getBytes(StandardCharsets.UTF_8).length;
            }
            TelberenResponse response = request.createResponse();
            response.code = status;
            response.desc = conn.getResponseMessage();
            response.body = text;
            if (!text.isEmpty()) {
                try {
                    JSONObject json = new JSONObject(text);
                    response.apiRetCode = json.optInt("code", status == 200 ? 0 : status);
                    response.apiRetDesc = json.optString("desc", "");
                    JSONObject data = json.optJSONObject("data");
                    if (status == 200 && response.apiRetCode == 0 && data != null && response instanceof SaasApiResponse) {
                        ((SaasApiResponse) response).parseData(data);
                    }
                } catch (JSONException e) {
                    throw new IOException("bad answer from server: " + e.getMessage());
                }
            }
            return response;
        } finally {
            conn.disconnect();
        }
    }

    private static void header(HttpURLConnection conn, String name, String value) {
        if (value != null) {
            conn.setRequestProperty(name, value);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}

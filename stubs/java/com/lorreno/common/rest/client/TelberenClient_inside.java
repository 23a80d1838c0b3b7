// Stand-in for the player SDK's cloud client (com.lorreno.common.rest.client.TelberenClient_inside),
// which can't be had here: posts each request as JSON over HTTP to the host given to setHost
// (port 0 = http, otherwise https), with the account as headers, and parses {"code","desc","data"}.
package com.lorreno.common.rest.client;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class TelberenClient_inside {
    private String baseUrl;
    private String username;
    private String password;
    private boolean md5;

    public void setHost(String host, int port) {
        String h = host == null ? "" : host.trim();
        if (!h.startsWith("http://") && !h.startsWith("https://")) {
            h = (port == 0 ? "http://" : "https://") + h;
        }
        baseUrl = h;
    }

    public void setAuth(String username, String password) {
        this.username = username;
        this.password = password;
        this.md5 = false;
    }

    public void setAuthWithMd5(String username, String passwordMd5) {
        this.username = username;
        this.password = passwordMd5;
        this.md5 = true;
    }

    public TelberenResponse_inside request(TelberenRequest_inside request, int timeout) throws IOException {
        if (baseUrl == null) {
            throw new IOException("no server host set");
        }
        long start = System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + "/api/" + request.getMethod()).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (username != null) {
            conn.setRequestProperty("X-Telberen-Username", username);
        }
        if (password != null) {
            conn.setRequestProperty("X-Telberen-Password", password);
        }
        conn.setRequestProperty("X-Telberen-Password-Md5", md5 ? "1" : "0");
        try {
            try (OutputStream os = conn.getOutputStream()) {
                os.write(request.getBody().getBytes(StandardCharsets.UTF_8));
            }
            long connected = System.currentTimeMillis();
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = is.read(buf)) > 0) {
                        bos.write(buf, 0, n);
                    }
                }
            }
            TelberenResponse_inside response = request.createResponse();
            response.code = status;
            response.sslTime = connected - start;
            String text = new String(bos.toByteArray(), StandardCharsets.UTF_8);
            if (!text.isEmpty()) {
                JSONObject json = new JSONObject(text);
                response.apiRetCode = json.optInt("code", status);
                JSONObject data = json.optJSONObject("data");
                if (status == 200 && response.apiRetCode == 0 && data != null) {
                    response.parseData(data.toString());
                }
            }
            response.totalTime = System.currentTimeMillis() - start;
            return response;
        } catch (JSONException e) {
            throw new IOException("bad answer from server: " + e.getMessage());
        } finally {
            conn.disconnect();
        }
    }
}

/*
 * Wraps one push payload parsed from a JSON string and exposes typed getters for its fields. A
 * caller creates a Builder with the raw text, which parses it at once, then calls build to get the
 * reader. The payload layout depends on the app type, which the constructor samples once. For app
 * type 1 some getters read different keys, parse the time strictly, or return null for the region
 * list. Most getters use the opt lookups of org.json, so a missing key yields an empty string,
 * zero or false rather than an error. getChannels, the non-app-type-1 region list and the
 * app-type-1 time path use strict lookups that throw JSONException instead.
 */
package com.mm.android.messagemodule.alarmhelper;

import com.mm.android.app.ProviderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage  {


    /**
     * Parsed payload, assigned only in the constructor, so every getter reads the same object.
     */
    private JSONObject json;
    /**
     * Fixed per instance: a later change of app type does not affect a message already built.
     */
    private boolean newVersion;

    private PushMessage(JSONObject json) {
        // some payload fields are read differently when the app type is 1
        newVersion = ProviderFactory.getAppProvider().getAppType() == 1;
        this.json = json;
    }

    public static class Builder {
        private JSONObject json;

        /**
         * Parses eagerly, so a null message or malformed text fails here with JSONException and
         * build never sees bad input.
         */
        public Builder(String msg) throws JSONException {
            if(msg == null) {
                throw new JSONException(INPUT_NULL_MESSAGE);
            }
            json = new JSONObject(msg);
        }

        /**
         * Each call returns a new PushMessage that shares the same parsed JSONObject and reads the
         * app type again at that moment.
         */
        public PushMessage build() {
            return new PushMessage(json);
        }
    }

    private static final String INPUT_NULL_MESSAGE = "input is null";


    public JSONArray getChinaList() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        // For app type 1 there is no list and null is returned; otherwise a missing or non-array
        // key throws JSONException.
        return newVersion ? null : json.getJSONArray("中国");
    }

    public String getMsgType() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        return json.optString("msgType");
    }

    public String getClient() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        return json.optString("client");
    }

    public String getMsgDeviceId() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        return json.optString("msgDeviceId");
    }

    public String getMsgChannelId() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        return json.optString("msgChannelId");
    }

    /**
     * Alias kept beside getMsgDeviceId; both read msgDeviceId.
     */
    public String getDeviceId() throws JSONException {
        return getMsgDeviceId();
    }

    public String getChannelId() throws JSONException {
        return getMsgChannelId();
    }

    public long getMsgId() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        // optLong yields 0 when msgId is absent or cannot be read as a number.
        return json.optLong("msgId");
    }

    public long getTimeMillis() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        // The payload time is in seconds and is scaled to milliseconds, e.g. 1500 becomes 1500000.
        // For app type 1 the value must be present and numeric: a missing key throws JSONException
        // and non-numeric text throws NumberFormatException. For other app types a missing value
        // gives 0.
        return newVersion ? (Long.valueOf(json.getString("time")) * 1000) : (json.optLong("time") * 1000);
    }

    public String getTitle() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        // App type 1 carries the title under title, other app types under msgTitle.
        return newVersion ? json.optString("title") : json.optString("msgTitle");
    }

    public String getMsgContent() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        return json.optString("msgContent");
    }

    public String getMsgChannelName() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        return json.optString("msgChannelName");
    }

    public String getRegionCode() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        // Reads the same region key as getRegion, so both return identical values.
        return json.optString("region");
    }

    public boolean isLinkage() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        return json.optBoolean("msgLinkage");
    }

    public String getApType() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        return json.optString("msgApType");
    }

    public String getUsername() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        return json.optString("username");
    }

    public JSONArray getChannels() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        // Strict lookup: throws JSONException when channels is missing or not an array, unlike the
        // opt getters around it.
        return json.getJSONArray("channels");
    }

    public String getNickname() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        return json.optString("nickname");
    }

    public int getHandleResult() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        return json.optInt("handleResult");
    }

    public String getRegion() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        return json.optString("region");
    }

    public long getRecordId() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        return json.optLong("recordId");
    }

    public String getRemark() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        return json.optString("msgRemark");
    }

    public boolean hasApType() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        // For app type 1 both msgApType and linkage must be present; otherwise msgApType alone
        // decides.
        return newVersion ? json.has("msgApType") && json.has("linkage") : json.has("msgApType");
    }

    public String getToken() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        return json.optString("msgToken");
    }

    public String getDname() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        return json.optString("dname");
    }

    public String getAlert() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        return json.optString("alert");
    }

    public String getApId() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        return json.optString("msgApId");
    }

    public String[] getAlertBodyLines() throws JSONException {
        if(json == null) {
            throw new JSONException(INPUT_NULL_MESSAGE);
        }
        // Fallbacks for an alert without a usable body: the first two lines default to
        // unknownAlarm and the third to empty.
        String alertTp ="unknownAlarm";
        String alertCh ="unknownAlarm";
        String alertEn = "";

        try {
            String bodyContent;
            JSONObject info = json.getJSONObject("alert");
            if (info.has("body")) {
                bodyContent = info.getString("body");

                // The body is split only when it contains a newline, so a single-line body leaves
                // all three defaults in place.
                if (bodyContent.contains("\n")) {
                    // String.split drops trailing empty pieces. A\nB\nC gives A, B, C; A\nB gives
                    // A, B and an empty third; A\n gives only A, so the second stays unknownAlarm.
                    String[] infos = bodyContent.split("\n");
                    alertTp = infos.length > 0 ? infos[0] : alertTp;
                    if (infos.length > 1) {
                        alertCh = infos[1];
                    }
                    if (infos.length > 2) {
                        alertEn = infos[2];
                    }
                }
            }
        }catch (JSONException e) {
            // A missing alert object or an unreadable body throws before any splitting, so the
            // defaults come back here.
            return new String[] {alertTp ,alertCh ,""};
        }

        return new String[] {alertTp ,alertCh ,alertEn};
    }
}

/*
 * Builds the JSON text a cloud web page receives as login info. It holds the username and
 * password, a Base64-encoded client description, and optionally a device and channel.
 * buildLoginJson calls buildClientUa to fill the clientUA field. Both read environment and
 * provider values at call time, and each returns "" when JSON building fails.
 */
package com.mm.android.easy4ip.me.settings.mycloud;

import android.text.TextUtils;

import com.telberen.client.TelberenClientEnvironment;
import com.telberen.utils.Base64;
import com.mm.android.app.ProviderFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudLoginParams {
    // Base64-encoded JSON of the client UA fields, or "" when none of the key fields is set
    public static String buildClientUa() {
        String str = "";
        Object localObject;
        // Only these five getters decide whether a payload is built. clientOS, appid, project,
        // language and protocol version are written but not checked, so on their own they can't
        // produce a non-empty result.
        if ((TelberenClientEnvironment.getClientUaClientType() != "")
                || (TelberenClientEnvironment.getClientUaClientVersion() != "")
                || (TelberenClientEnvironment.getClientUaClientOV() != "")
                || (TelberenClientEnvironment.getClientUaTerminalModel() != "")
                || (TelberenClientEnvironment.getClientUaTerminalId() != "")) {
            localObject = new JSONObject();
            try {
                ((JSONObject) localObject).put("clientType", TelberenClientEnvironment.getClientUaClientType());
                ((JSONObject) localObject).put("clientVersion", TelberenClientEnvironment.getClientUaClientVersion());
                ((JSONObject) localObject).put("clientOV", TelberenClientEnvironment.getClientUaClientOV());
                ((JSONObject) localObject).put("clientOS", TelberenClientEnvironment.getClientUaClientOS());
                ((JSONObject) localObject).put("terminalModel", TelberenClientEnvironment.getClientUaTerminalModel());
                ((JSONObject) localObject).put("terminalId", TelberenClientEnvironment.getClientUaTerminalId());
                ((JSONObject) localObject).put("appid", TelberenClientEnvironment.getClientUaAppid());
                ((JSONObject) localObject).put("project", TelberenClientEnvironment.getClientUaProject());
                ((JSONObject) localObject).put("language", TelberenClientEnvironment.getClientUaLanguage());
                ((JSONObject) localObject).put("clientProtocolVersion", TelberenClientEnvironment.getClientUaClientProtocolVersion());
            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
                // Returns "" rather than a partly filled object, so a caller can't tell a JSON
                // failure from an unset environment.
                return "";
            }
            // Encodes the platform-default byte form of the JSON text.
            str = Base64.encode(localObject.toString().getBytes());
        }
        return str;
    }

    public static String buildLoginJson(String paramString1, String paramString2) {
        JSONObject localJSONObject = new JSONObject();
        try {
            // Username and password come from two different providers and are read fresh on each
            // call.
            localJSONObject.put("username", ProviderFactory.getAccountCustomProvider().getUsername(3));
            localJSONObject.put("password", ProviderFactory.getAccountProvider().getPassword());
            localJSONObject.put("clientUA", buildClientUa());
            // Device and channel are sent only as a pair. With ("SN1", "") or a null serial,
            // neither key is written, and the JSON holds only username, password and clientUA.
            if ((!TextUtils.isEmpty(paramString1)) && (!TextUtils.isEmpty(paramString2))) {
                localJSONObject.put("deviceId", paramString1);
                localJSONObject.put("channelId", paramString2);
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
            return "";
        }
        return localJSONObject.toString();
    }
}

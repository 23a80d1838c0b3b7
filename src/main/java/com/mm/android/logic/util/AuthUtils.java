/*
 * Helpers for building request strings: one turns a signature from Easy4IpComponentApi into URL
 * query parameters, the other maps the device locale to a code with an "en" prefix.
 */
package com.mm.android.logic.util;

import android.content.Context;

import com.mm.android.app.ProviderFactory;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthUtils {
    /**
     * Builds a query fragment that starts with "&", e.g. "&timestamp=T&nonce=N&sign=S", so it can
     * be appended to an existing URL. Nonce and sign are URL-encoded, while the timestamp is used
     * as returned. If the JSON cannot be parsed or lacks a key, returns "".
     */
    public static String buildAuthParams() {
        // The app id is fetched with argument 3 and paired with the device id; both go to
        // GenerateAuthorization, which returns a JSON string.
        String appId = ProviderFactory.getAppProvider().getAppId(3);
        String deviceId = ProviderFactory.getAccountProvider().getDeviceId();
        String result = Easy4IpComponentApi.instance().GenerateAuthorization(appId,deviceId);
        // Stays "" unless every step in the try block succeeds.
        String streamAuth = "";
        String tempCloudTimestamp = null;
        String tempCloudNonce = null;
        String tempCloudSign = null;
        try {
            JSONObject authJson = new JSONObject(result);
            tempCloudTimestamp = authJson.getString("timestamp");
            tempCloudNonce = authJson.getString("nonce");
            tempCloudSign = authJson.getString("sign");
            // Encoding turns characters such as "+" or "=" into %-escapes so they cannot split the
            // query; the timestamp is appended without encoding.
            tempCloudNonce = URLEncoder.encode(tempCloudNonce,"UTF-8");
            tempCloudSign = URLEncoder.encode(tempCloudSign,"UTF-8");
            // Example: timestamp "1700", nonce "a+b", sign "c=d" become
            // "&timestamp=1700&nonce=a%2Bb&sign=c%3Dd".
            streamAuth = "&timestamp="+tempCloudTimestamp+"&nonce="+tempCloudNonce+"&sign="+tempCloudSign;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return streamAuth;
    }

    // Returns "en" followed by the region code of the current locale
    public static String getLanguageCode(Context context) {
        // "US" is the fallback, so a language not listed, such as "ar", yields "enUS".
        String code = "US";
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Chinese is the only language that also looks at the country: "zh" with "CN" (any case)
        // gives "enCN", and "zh" with any other country, e.g. "TW" or "HK", gives "enTW".
        if(language.endsWith("zh")) {
            if(locale.getCountry().equalsIgnoreCase("CN")) {
                code = "CN";
            } else {
                code = "TW";
            }
        } else if(language.endsWith("es")) {
            code = "ES";
        } else if(language.endsWith("ko")) {
            code = "KO";
        } else if(language.endsWith("vi")) {
            code = "VN";
        } else if(language.endsWith("pt")) {
            code = "PT";
        } else if(language.endsWith("nl")) {
            code = "NL";
        } else if(language.endsWith("bg")) {
            code = "BG";
        } else if(language.endsWith("cs")) {
            code = "CZ";
        } else if(language.endsWith("de")) {
            code = "DE";
        } else if(language.endsWith("ru")) {
            code = "RU";
        } else if(language.endsWith("sr")) {
            code = "SR";
        } else if(language.endsWith("it")) {
            code = "IT";
        } else if(language.endsWith("da")) {
            code = "DK";
        } else if(language.endsWith("nb")) {
            code = "NO";
        } else if(language.endsWith("sv")) {
            code = "SE";
        } else if(language.endsWith("fi")) {
            code = "FI";
        } else if(language.endsWith("tr")) {
            code = "TR";
        } else if(language.endsWith("pl")) {
            code = "PL";
        } else if(language.endsWith("hu")) {
            code = "HU";
        } else if(language.endsWith("fr")) {
            code = "FR";
        } else if(language.endsWith("ja")) {
            code = "JP";
        } else if (language.endsWith("sk")) {
            code = "SK";
        } else if(language.endsWith("th")) {
            code = "TH";
        }
        return "en" + code;
    }
}

/*
 * Loads a country list from the countries XML resource into a static list of name/value maps and
 * looks up a name by its value; it also reads the country code of the device locale. init or
 * loadCountries must run before getCountryName, since the list is null until then. Each load
 * replaces the whole list.
 */
package com.mm.android.mobilecommon.utils;


import com.mm.android.mobilecommon.R;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class CountryUtils {

    private static List<Map<String, String>> countryList;

    public static String getCountryName(String value) {
        String strReturn = "";
        if (!TextUtils.isEmpty(value)) {
            // A null or empty value skips the search and yields an empty string, and so does a
            // value with no matching entry; the first match wins.
            for(int i=0; i<countryList.size(); i++) {
                if (value.equals(countryList.get(i).get("value"))) {
                    strReturn = countryList.get(i).get("name");
                    break;
                }
            }
        }
        Logger2.log("32752", "getCountryName->"+strReturn);  
        return strReturn;
    }

    public static void init(Context context) {
        loadCountries(context);
    }

    public static List<Map<String, String>> loadCountries(Context context) {
        countryList = new ArrayList<Map<String, String>>();

        XmlResourceParser xmlResourceParser = context.getResources().getXml(R.xml.countries);
        if (null != xmlResourceParser) {
            try {
                while (xmlResourceParser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                    // For each item start tag, the name attribute becomes the name, and nextText
                    // reads the element's text as the value, leaving the parser on the end tag
                    // that next then steps past.
                    if (xmlResourceParser.getEventType() == XmlResourceParser.START_TAG) {
                        if (xmlResourceParser.getName().equals("item")) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("name", xmlResourceParser.getAttributeValue(null, "name"));
                            map.put("value", xmlResourceParser.nextText());
                            countryList.add(map);
                        }
                    }
                    xmlResourceParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                // The parser is closed whether or not parsing failed; after a failure the list
                // keeps the items read before it.
                xmlResourceParser.close();
            }
        }
        return countryList;
    }

    public static String getCountryCode(Context context) {
        Locale locale;
        // From Android O the first entry of the configured locale list is used, and older versions
        // read the single locale field. The result is the locale's country code, such as "US" for
        // en_US, and can be empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        Log.e("code",locale.getLanguage() + "-" + locale.getDisplayCountry());
        return locale.getCountry();
    }

}

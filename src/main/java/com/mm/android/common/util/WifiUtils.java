/*
 * Wi-Fi helpers that convert numeric security codes, turn a scan result's capabilities text into a
 * code, find the scan result of the connected network, and answer connectivity and SSID queries.
 * The query methods read system services from the Context on each call and keep no state. SSIDs
 * are compared and returned with double quotes stripped, since WifiInfo.getSSID can report them
 * quoted.
 */
package com.mm.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class WifiUtils {

    /**
     * Returns securityCode unchanged unless its case remaps it from rawCode. For 0 and 4, only
     * rawCode 0 remaps, to 1 and 2 respectively. For 5 and 7 the same table applies: rawCode 2 to
     * 5 becomes rawCode+2, 7 or 11 gives 5, 8 or 9 gives 4, and 10 gives 6, so (3, 5) returns 5.
     */
    public static int convertSecurityCode(int rawCode, int securityCode) {
        switch (securityCode) {
            case 0:
                if (rawCode == 0) {
                    securityCode = 1;
                    break;
                }

                break;
            case 4:
                if (rawCode == 0) {
                    securityCode = 2;
                    break;
                }

                break;
            case 5:
                switch (rawCode) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        securityCode = rawCode + 2;
                        break;
                    case 6:
                    default:
                        break;
                    case 7:
                    case 11:
                        securityCode = 5;
                        break;
                    case 8:
                    case 9:
                        securityCode = 4;
                        break;
                    case 10:
                        securityCode = 6;
                }

                return securityCode;
            case 6:
                // For 6, rawCode 2 to 5 becomes rawCode+6, 7 gives 9, 8, 9 or 11 gives 8, and 10
                // gives 10, so (4, 6) returns 10; any other rawCode keeps 6.
                switch (rawCode) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        securityCode = rawCode + 6;
                        break;
                    case 6:
                    default:
                        break;
                    case 7:
                        securityCode = 9;
                        break;
                    case 8:
                    case 9:
                    case 11:
                        securityCode = 8;
                        break;
                    case 10:
                        securityCode = 10;
                }

                return securityCode;
            case 7:
                switch (rawCode) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        securityCode = rawCode + 2;
                        break;
                    case 6:
                    default:
                        break;
                    case 7:
                    case 11:
                        securityCode = 5;
                        break;
                    case 8:
                    case 9:
                        securityCode = 4;
                        break;
                    case 10:
                        securityCode = 6;
                }

                return securityCode;
            default:
                return securityCode;
        }

        return securityCode;
    }

    /**
     * Returns 255 for null, empty or unrecognised capabilities. Matching uses substrings of an
     * upper-cased copy, with Locale.US so case mapping ignores the device locale. The WPA2 test
     * comes first because every WPA2 token also contains "WPA". Within a branch the first listed
     * token found wins, so "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" gives 12. A WPA2 string with none of
     * the listed tokens stays 255 rather than falling through to the WPA branch.
     */
    public static int getSecurityType(String capabilities) {
        int security = 255;
        if (capabilities != null && capabilities.length() > 0) {
            String temp = capabilities.toUpperCase(Locale.US);
            if (temp.indexOf("WPA2") != -1) {
                if (temp.indexOf("WPA2-PSK-TKIP") != -1) {
                    security = 6;
                } else if (temp.indexOf("WPA2-PSK-AES") != -1) {
                    security = 7;
                } else if (temp.indexOf("WPA2-TKIP") != -1) {
                    security = 10;
                } else if (temp.indexOf("WPA2-AES") != -1) {
                    security = 11;
                } else if (temp.indexOf("WPA2-PSK-CCMP") != -1) {
                    security = 12;
                }
            } else if (temp.indexOf("WPA") != -1) {
                if (temp.indexOf("WPA-PSK-TKIP") != -1) {
                    security = 4;
                } else if (temp.indexOf("WPA-PSK-CCMP") != -1) {
                    security = 5;
                } else if (temp.indexOf("WPA-TKIP") != -1) {
                    security = 8;
                } else if (temp.indexOf("WPA-CCMP") != -1) {
                    security = 9;
                }
            } else if (temp.indexOf("WEP") != -1) {
                if (temp.indexOf("WEP_OPEN") != -1) {
                    security = 2;
                } else if (temp.indexOf("WEP_SHARED") != -1) {
                    security = 3;
                }
            }
        }

        return security;
    }

    /**
     * Returns null unless the device is connected to ssid right now. Then it returns the first
     * entry of the last scan results whose unquoted SSID equals ssid, or null if none does. ssid
     * is compared as given, so it must be passed without quotes.
     */
    public static ScanResult findScanResult(Context context, String ssid) {
        WifiManager mgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if (mgr != null) {
            WifiInfo currInfo = mgr.getConnectionInfo();
            if (currInfo != null && currInfo.getSSID() != null) {
                String currSSID = currInfo.getSSID().replaceAll("\"", "");
                if (currSSID.equals(ssid)) {
                    ScanResult scanResult = null;
                    List<ScanResult> prevCheckScanResults = mgr.getScanResults();
                    if (prevCheckScanResults != null) {
                        Iterator iterator = prevCheckScanResults.iterator();

                        while(iterator.hasNext()) {
                            ScanResult item = (ScanResult)iterator.next();
                            String tmp = item.SSID;
                            tmp = tmp.replaceAll("\"", "");
                            if (tmp.equals(ssid)) {
                                scanResult = item;
                                break;
                            }
                        }
                    }

                    return scanResult;
                }
            }
        }

        return null;
    }

    /**
     * getNetworkInfo(0) and getNetworkInfo(1) ask for ConnectivityManager.TYPE_MOBILE and
     * TYPE_WIFI. Either network counts when it is CONNECTED or still CONNECTING; a missing
     * NetworkInfo counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State mobile = null;
        NetworkInfo mobileNetWorkInfo = connectivityManager.getNetworkInfo( 0 );
        if(mobileNetWorkInfo != null) {
            mobile = mobileNetWorkInfo.getState();
        }

        NetworkInfo.State wifi = null;
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo( 1 );
        if(wifiNetworkInfo != null) {
            wifi = wifiNetworkInfo.getState();
        }

        if((mobile != null && (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING))) {
            return true;
        } else {
            return wifi != null && (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING);
        }
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Unlike isNetworkAvailable, CONNECTING does not count here; only a Wi-Fi network that is
        // already CONNECTED returns true.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
        return networkInfo != null? networkInfo.getState() == NetworkInfo.State.CONNECTED:false;
    }

    /**
     * Returns "" when Wi-Fi is not connected or no WifiInfo is available; otherwise it returns the
     * SSID with every double quote removed.
     */
    public static String getWifiSsid(Context context) {
        context = context.getApplicationContext();
        if (isWifiConnected(context)) {
            WifiManager wm = null;
            wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            if(info != null) {
                return info.getSSID().replaceAll("\"", "");
            }
        }

        return "";
    }
}

/*
 * Wraps ConnectivityManager queries for connection type, availability and Wi-Fi, and converts
 * dotted IPv4 strings to bytes and to a packed int.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
  /**
   * Returns the type of the first CONNECTED entry in getAllNetworkInfo order, which may differ
   * from the active network. Gives -1 when none is connected or there is no manager.
   */
  public static int getActiveNetworkType(Context context) {
    ConnectivityManager cmMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cmMgr==null)
      return -1;
    NetworkInfo[] info = cmMgr.getAllNetworkInfo();
    if (info != null) {
      for (NetworkInfo net : info) {
        if (net.getState() == NetworkInfo.State.CONNECTED) {
          return net.getType();
        }
      }
    }
    return -1;
  }

  public static int ipToInt(String ip) {
    byte[] ipBytes = ipToBytes(ip);
    int ret = ((ipBytes[3] & 0xFF) | (ipBytes[2] << 8 & 0xFF00)
        | (ipBytes[1] << 16 & 0xFF0000) | (ipBytes[0] << 24 & 0xFF000000));
    return ret;
  }

  public static boolean isNetworkAvailable (Context context) {
    boolean ret = false;
    if (context != null) {
      ConnectivityManager connectivityManager = (ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager != null) {
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // Checks isAvailable, not isConnected, on the active network; a null context or manager
        // gives false.
        ret = netInfo != null && netInfo.isAvailable();
      }
    }
    return ret;
  }

  public static byte[] ipToBytes(String ip) {
    byte[] ret;
    try {
      String[] ipArr = ip.split("\\.");
      int length = ipArr.length;
      ret = new byte[length];
      for (int i = 0; i < length; ++i) {
        // Each part keeps only its low 8 bits, so "256" becomes 0.
        ret[i] = (byte) (Integer.parseInt(ipArr[i]) & 0xFF);
      }
    } catch (Exception e) {
      // Any parse failure, including a null ip, gives four zero bytes, which ipToInt packs as 0.
      ret = new byte[4];
    }
    return ret;
  }
  public static boolean isWifi(Context context) {
    return isWifiConnected(context);
  }

  public static boolean isWifiConnected(Context context) {
    ConnectivityManager mediaManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = mediaManager.getActiveNetworkInfo();
    // True only when an active network exists and it is of TYPE_WIFI.
    return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  public static boolean isAnyNetworkConnected(Context context) {
    ConnectivityManager cmMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cmMgr==null)
      return false;
    NetworkInfo[] info = cmMgr.getAllNetworkInfo();
    if (info != null) {
      for (NetworkInfo net : info) {
        // True if any listed network is connected, not only the active one.
        if (net.isConnected()) {
          return true;
        }
      }
    }
    return false;
  }

}

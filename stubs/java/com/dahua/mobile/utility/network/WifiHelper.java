// Stand-in for com.dahua.mobile.utility.network.WifiHelper, which can't be had here: the vendor's network utility library
package com.dahua.mobile.utility.network;

public class WifiHelper {
}

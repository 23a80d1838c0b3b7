// Stand-in for com.lorreno.lcsdk.LCSDK_RestApi, which can't be had here: the vendor's player/talk/P2P SDK (lcsdk)
package com.lorreno.lcsdk;

public class LCSDK_RestApi {
}

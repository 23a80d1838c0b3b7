// Stand-in for com.mm.easy4IpApi.Easy4IpComponentApi, which can't be had here: the vendor's cloud/device component SDK (native)
package com.mm.easy4IpApi;

public class Easy4IpComponentApi {
}

// Stand-in for com.mm.easy4IpApi.IAppListener, which can't be had here: the vendor's cloud/device component SDK (native)
package com.mm.easy4IpApi;

public interface IAppListener {
}

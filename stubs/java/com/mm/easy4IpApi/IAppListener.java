// Stand-in for com.mm.easy4IpApi.IAppListener, which can't be had here: the vendor's component SDK (native) listener of a device
// upgrade; nothing in the app implements or calls any of its members.
package com.mm.easy4IpApi;

public interface IAppListener {
}

/*
 * Pairs a setter and getter for a List of ServerInfo with a getter for one P2pServerInfo.
 */
package com.mm.android.app.session;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.P2pServerInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;

import java.util.List;

public interface ServerInfoProvider extends ProviderContract {
    void setServerList(List<ServerInfo> servers);
    List<ServerInfo> getServerList();
    P2pServerInfo getP2pServerInfo();
}

/*
 * Supplies P2P server details from the OEM configuration and keeps a list of server entries in
 * PreferenceStore under the key "ServerConfig". getServerList reads that list. When nothing is
 * stored or the list is empty, it builds a default list from the OEM host and ports, saves it
 * through the P2P provider from ProviderFactory, and returns it. setServerList overwrites the same
 * key, and init and release do nothing.
 */
package com.mm.android.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.account.channel.ChannelDeviceConverter;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.session.ServerInfoProvider;
import com.mm.android.mobilecommon.entity.P2pServerInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.easy4ip.dhcommonlib.oem.OEMMoudle;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/apiModule/provider/P2PProvider")
public class P2pProvider implements ServerInfoProvider {
    @Override
    public P2pServerInfo getP2pServerInfo() {
        // Host and port are read from the OEM module singleton on every call, so a change there
        // shows up at once; nothing is cached here.
        return ChannelDeviceConverter.createP2pServerInfo(OEMMoudle.getInstance().getP2pHost(), OEMMoudle.getInstance().getP2pPort());
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void setServerList(List<ServerInfo> servers) {
        // When PreferenceStore.getInstance yields null, the list is dropped without any error or
        // return value to signal it.
        PreferenceStore store = PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext());
        if (store != null) {
            store.putList("ServerConfig", servers);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public List<ServerInfo> getServerList() {

        ArrayList<ServerInfo> serverInfos = null;
        PreferenceStore store = PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext());
        if (store != null) {
            // The cast relies on the stored list being an ArrayList; the empty ArrayList passed in
            // is the fallback value handed to getList.
            serverInfos = (ArrayList<ServerInfo>) store.getList("ServerConfig", new ArrayList<ServerInfo>());
        }

        // The default list is built in this order: the p2p entry, the pss entry with an empty ip
        // and port 0, then the iOS and Android alarm entries on the shared alarm host.
        if (serverInfos == null || serverInfos.isEmpty()) {
            serverInfos = new ArrayList<>();
            ServerInfo serverInfo = new ServerInfo();
            serverInfo.setIp(OEMMoudle.getInstance().getP2pHost());
            serverInfo.setPort(OEMMoudle.getInstance().getP2pPort());
            serverInfo.setType("p2p");
            serverInfos.add(serverInfo);
            ServerInfo pluServer = new ServerInfo();
            pluServer.setIp("");
            pluServer.setPort(0);
            pluServer.setType("pss");
            serverInfos.add(pluServer);
            // If an alarm getter throws, the catch keeps what was already added, so the default
            // may hold only the p2p and pss entries, or three entries.
            try {
                ServerInfo serverInfoIOSAlarm = new ServerInfo();
                serverInfoIOSAlarm.setIp(OEMMoudle.getInstance().getAlarmHost());
                serverInfoIOSAlarm.setPort(OEMMoudle.getInstance().getIosAlarmPort());
                serverInfoIOSAlarm.setType("p2p-ios-alarm");
                serverInfos.add(serverInfoIOSAlarm);

                ServerInfo serverInfoAndroidAlarm = new ServerInfo();
                serverInfoAndroidAlarm.setIp(OEMMoudle.getInstance().getAlarmHost());
                serverInfoAndroidAlarm.setPort(OEMMoudle.getInstance().getAndroidAlarmPort());
                serverInfoAndroidAlarm.setType("p2p-android-alarm");
                serverInfos.add(serverInfoAndroidAlarm);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The default is saved through whichever P2P provider ProviderFactory returns, so a
            // later call can read it from the store instead of building it again.
            ProviderFactory.getP2PProvider().setServerList(serverInfos);
        }
        return serverInfos;
    }
}

// Stand-in for com.lorreno.lcsdk.login.ServerInfo, which can't be had here: the vendor's P2P SDK server entry.
package com.lorreno.lcsdk.login;

public class ServerInfo {
	public String host;
	public String type;
	public int port;
}

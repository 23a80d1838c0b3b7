package com.lorreno.lcsdk.login;

/**
 * One server entry of the P2P layer.
 */
public class ServerInfo {
	public String host;
	public String type;
	public int port;
}

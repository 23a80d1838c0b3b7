/*
 * Only init passes anything on, handing host, port and account to RestApi; every setter just
 * stores its values in fields of the single instance.
 */
package com.lorreno.lcsdk;

import com.lorreno.lcsdk.rest.RestApi;

/**
 * Entry of the player SDK's REST settings: hands the server and the account to RestApi and keeps the client descriptions.
 */
public class LCSDK_RestApi {
	/**
	 * Created once when the class loads; getInstance always returns this object.
	 */
	private static final LCSDK_RestApi INSTANCE = new LCSDK_RestApi();
	private String clientId;
	private String clientVersion;
	private String clientPushId;
	private String clientProject;
	private String[] clientUaInfo;
	private int caType;
	private String caFile;

	public static LCSDK_RestApi getInstance() {
		return INSTANCE;
	}

	public void init(String host, int port, String userName, String password) {
		RestApi.getInstance().init(host, port, userName, password);
	}

	/**
	 * Sets id and version together; a later setClientVersion replaces only the version, so the
	 * last call wins.
	 */
	public void setClient(String clientId, String version) {
		this.clientId = clientId;
		this.clientVersion = version;
	}

	public void setClientPushId(String pushId) {
		this.clientPushId = pushId;
	}

	public void setClientVersion(String version) {
		this.clientVersion = version;
	}

	public void setClientProject(String project) {
		this.clientProject = project;
	}

	public void setClientUaInfo(String clientType, String clientVersion, String clientOv, String clientOs, String terminalModel,
			String terminalId, String appName, String project, String pushId, String language) {
		// Ten values kept by position, from clientType at 0 to language at 9; a reader must use
		// the same order.
		this.clientUaInfo = new String[]{clientType, clientVersion, clientOv, clientOs, terminalModel, terminalId, appName, project,
				pushId, language};
	}

	public void setCaInfo(int type, String caFile) {
		this.caType = type;
		this.caFile = caFile;
	}
}

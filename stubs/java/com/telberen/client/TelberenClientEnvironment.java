// Stand-in for the cloud platform's client SDK (com.telberen.client), which can't be had here:
// process-wide client identity (app id, project, versions, UA fields) sent as headers with each request.
package com.telberen.client;

public class TelberenClientEnvironment {
    private static String clientId = "";
    private static String clientSecret = "";
    private static String clientPushId = "";
    private static String project = "";
    private static String apiVersion = "";
    private static String clientVersion = "";
    private static int caType;
    private static String caFile = "";
    private static String uaClientType = "";
    private static String uaClientVersion = "";
    private static String uaClientOV = "";
    private static String uaClientOS = "";
    private static String uaTerminalModel = "";
    private static String uaTerminalId = "";
    private static String uaAppid = "";
    private static String uaProject = "";
    private static String uaLanguage = "";
    private static String uaClientProtocolVersion = "";
    private static String uaTimezoneOffset = "";

    public static void setClient(String id, String secret) {
        clientId = nz(id);
        clientSecret = nz(secret);
    }

    public static void setClientPushId(String id) {
        clientPushId = nz(id);
    }

    public static void setProject(String p) {
        project = nz(p);
    }

    public static void setApiVersion(String v) {
        apiVersion = nz(v);
    }

    public static void setClientVersion(String v) {
        clientVersion = nz(v);
    }

    public static void setCaInfo(int type, String file) {
        caType = type;
        caFile = nz(file);
    }

    public static void setClientUaInfo(String clientType, String clientVersion, String clientOV, String clientOS,
                                       String terminalModel, String terminalId, String appid, String project,
                                       String language, String clientProtocolVersion, String timezoneOffset) {
        uaClientType = nz(clientType);
        uaClientVersion = nz(clientVersion);
        uaClientOV = nz(clientOV);
        uaClientOS = nz(clientOS);
        uaTerminalModel = nz(terminalModel);
        uaTerminalId = nz(terminalId);
        uaAppid = nz(appid);
        uaProject = nz(project);
        uaLanguage = nz(language);
        uaClientProtocolVersion = nz(clientProtocolVersion);
        uaTimezoneOffset = nz(timezoneOffset);
    }

    public static String getClientId() { return clientId; }
    public static String getClientSecret() { return clientSecret; }
    public static String getClientPushId() { return clientPushId; }
    public static String getProject() { return project; }
    public static String getApiVersion() { return apiVersion; }
    public static String getClientVersion() { return clientVersion; }
    public static String getCaFile() { return caFile; }
    public static String getClientType() { return uaClientType; }
    public static String getClientUaClientType() { return uaClientType; }
    public static String getClientUaClientVersion() { return uaClientVersion; }
    public static String getClientUaClientOV() { return uaClientOV; }
    public static String getClientUaClientOS() { return uaClientOS; }
    public static String getClientUaTerminalModel() { return uaTerminalModel; }
    public static String getClientUaTerminalId() { return uaTerminalId; }
    public static String getClientUaAppid() { return uaAppid; }
    public static String getClientUaProject() { return uaProject; }
    public static String getClientUaLanguage() { return uaLanguage; }
    public static String getClientUaClientProtocolVersion() { return uaClientProtocolVersion; }
    public static String getClientUaTimezoneOffset() { return uaTimezoneOffset; }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}

/*
 * Fills a ServerConfig from the oem_config_server document. startDocument creates the object and
 * exposes it through the inherited config field, and onElement handles each element. Each element
 * is first stored raw under its name, then converted into the typed field when the name is known.
 * Port fields go through toInt and flag fields through Boolean.parseBoolean, so a bad value
 * becomes 0 or false instead of stopping the parse.
 */
package com.mm.android.oemconfigmodule.server;

import com.mm.android.oemconfigmodule.base.ConfigReader;

import org.xml.sax.ContentHandler;

/**
 * Reads oem_config_server: one element per setting, named after the ServerConfig field
 * (&lt;host&gt;, &lt;httpPort&gt;, ...). Every element is also kept by its name for the settings
 * that have no field of their own.
 */
public class ServerConfigReader extends ConfigReader {

    @Override
    public ContentHandler createHandler() {
        return new ElementHandler() {
            private ServerConfig server;

            @Override
            public void startDocument() {
                // One new object per document, so settings from an earlier parse never leak into
                // the next.
                server = new ServerConfig();
                config = server;
            }

            @Override
            protected void onElement(String name, String value) {
                // Runs before the switch for every element, known or not, so the raw text stays
                // available even for names that also have a typed setter.
                server.setValue(name, value);
                switch (name) {
                    // Only exactly "true" in any letter case enables this; any other text leaves
                    // it false.
                    case "privacyEnabled": server.setPrivacyEnabled(Boolean.parseBoolean(value)); break;
                    case "logoUrl": server.setLogoUrl(value); break;
                    case "pushHost": server.setPushHost(value); break;
                    case "timeHost": server.setTimeHost(value); break;
                    case "webHost": server.setWebHost(value); break;
                    case "uploadHost": server.setUploadHost(value); break;
                    case "updateHost": server.setUpdateHost(value); break;
                    case "host": server.setHost(value); break;
                    case "streamHost": server.setStreamHost(value); break;
                    // Ports are converted with toInt, so text that is not a number becomes port 0
                    // rather than an exception.
                    case "tcpPort": server.setTcpPort(toInt(value)); break;
                    case "streamPort": server.setStreamPort(toInt(value)); break;
                    case "cloudHost": server.setCloudHost(value); break;
                    case "cloudPort": server.setCloudPort(toInt(value)); break;
                    case "httpPort": server.setHttpPort(toInt(value)); break;
                    case "mediaHost": server.setMediaHost(value); break;
                    case "mailHost": server.setMailHost(value); break;
                    case "mailPort": server.setMailPort(toInt(value)); break;
                    case "pushPort": server.setPushPort(toInt(value)); break;
                    case "rtspPath": server.setRtspPath(value); break;
                    case "rtspUrl": server.setRtspUrl(value); break;
                    case "rtspPort": server.setRtspPort(toInt(value)); break;
                    case "agreementUrl": server.setAgreementUrl(value); break;
                    case "privacyUrl": server.setPrivacyUrl(value); break;
                    case "helpUrl": server.setHelpUrl(value); break;
                    case "appKey": server.setAppKey(value); break;
                    case "appSecret": server.setAppSecret(value); break;
                    case "secureEnabled": server.setSecureEnabled(Boolean.parseBoolean(value)); break;
                    case "serviceName": server.setServiceName(value); break;
                    case "dnsHost": server.setDnsHost(value); break;
                    // Unknown names are kept only through setValue above.
                    default: break;
                }
            }
        };
    }

    /**
     * Integer.parseInt does not trim and accepts an optional sign: "8080" gives 8080, while "
     * 8080", "80a", "" and null all throw NumberFormatException and end as 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

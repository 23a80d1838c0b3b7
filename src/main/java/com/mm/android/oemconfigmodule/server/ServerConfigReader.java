package com.mm.android.oemconfigmodule.server;

import com.mm.android.oemconfigmodule.base.ConfigReader;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads oem_config_server: one element per setting, named after the ServerConfig field
 * (&lt;host&gt;, &lt;httpPort&gt;, ...). Every element is also kept by its name for the settings
 * that have no field of their own.
 */
public class ServerConfigReader extends ConfigReader {

    @Override
    public ContentHandler createHandler() {
        return new DefaultHandler() {
            private ServerConfig server;
            private final StringBuilder text = new StringBuilder();

            @Override
            public void startDocument() {
                server = new ServerConfig();
                config = server;
            }

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                text.setLength(0);
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                text.append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                String name = localName == null || localName.isEmpty() ? qName : localName;
                String value = text.toString().trim();
                text.setLength(0);
                server.setValue(name, value);
                switch (name) {
                    case "privacyEnabled": server.setPrivacyEnabled(Boolean.parseBoolean(value)); break;
                    case "logoUrl": server.setLogoUrl(value); break;
                    case "pushHost": server.setPushHost(value); break;
                    case "timeHost": server.setTimeHost(value); break;
                    case "webHost": server.setWebHost(value); break;
                    case "uploadHost": server.setUploadHost(value); break;
                    case "updateHost": server.setUpdateHost(value); break;
                    case "host": server.setHost(value); break;
                    case "streamHost": server.setStreamHost(value); break;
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
                    default: break;
                }
            }
        };
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

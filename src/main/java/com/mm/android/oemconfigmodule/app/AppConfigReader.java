package com.mm.android.oemconfigmodule.app;

import com.mm.android.oemconfigmodule.base.ConfigReader;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads oem_config_app: its single &lt;value&gt; element is the AppConfig value.
 */
public class AppConfigReader extends ConfigReader {

    @Override
    public ContentHandler createHandler() {
        return new DefaultHandler() {
            private AppConfig app;
            private final StringBuilder text = new StringBuilder();

            @Override
            public void startDocument() {
                app = new AppConfig();
                config = app;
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
                if ("value".equals(name)) {
                    app.setValue(text.toString().trim());
                }
                text.setLength(0);
            }
        };
    }
}

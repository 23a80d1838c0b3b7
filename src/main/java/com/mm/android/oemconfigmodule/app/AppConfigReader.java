/*
 * Builds an AppConfig from the oem_config_app document through the handler supplied by
 * ConfigReader.
 */
package com.mm.android.oemconfigmodule.app;

import com.mm.android.oemconfigmodule.base.ConfigReader;

import org.xml.sax.ContentHandler;

/**
 * Reads oem_config_app: its single &lt;value&gt; element is the AppConfig value.
 */
public class AppConfigReader extends ConfigReader {

    @Override
    public ContentHandler createHandler() {
        return new ElementHandler() {
            private AppConfig app;

            @Override
            public void startDocument() {
                // A fresh object per parse, published through the inherited config field, so a
                // reused handler never mixes two documents.
                app = new AppConfig();
                config = app;
            }

            @Override
            protected void onElement(String name, String value) {
                // Elements with any other name are ignored; a repeated value element leaves the
                // last one.
                if ("value".equals(name)) {
                    app.setValue(value);
                }
            }
        };
    }
}

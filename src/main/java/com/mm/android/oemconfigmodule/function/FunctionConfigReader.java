package com.mm.android.oemconfigmodule.function;

import com.mm.android.oemconfigmodule.base.ConfigReader;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads oem_config_function: one true/false element per feature, named after the FunctionConfig
 * field (&lt;faqEnable&gt;true&lt;/faqEnable&gt;).
 */
public class FunctionConfigReader extends ConfigReader {

    @Override
    public ContentHandler createHandler() {
        return new DefaultHandler() {
            private FunctionConfig function;
            private final StringBuilder text = new StringBuilder();

            @Override
            public void startDocument() {
                function = new FunctionConfig();
                config = function;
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
                boolean enable = Boolean.parseBoolean(text.toString().trim());
                text.setLength(0);
                switch (name) {
                    case "thirdLoginEnable": function.setThirdLoginEnable(enable); break;
                    case "cloudPackagesGuideEnable": function.setCloudPackagesGuideEnable(enable); break;
                    case "liveShareEnable": function.setLiveShareEnable(enable); break;
                    case "playModuleGuideEnable": function.setPlayModuleGuideEnable(enable); break;
                    case "deviceShareEnable": function.setDeviceShareEnable(enable); break;
                    case "videoEncryptionEnable": function.setVideoEncryptionEnable(enable); break;
                    case "userExperiencePlanEnable": function.setUserExperiencePlanEnable(enable); break;
                    case "feedbackEnable": function.setFeedbackEnable(enable); break;
                    case "faqEnable": function.setFAQEnable(enable); break;
                    default: break;
                }
            }
        };
    }
}

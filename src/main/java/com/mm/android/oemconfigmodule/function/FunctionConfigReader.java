/*
 * Turns the oem_config_function document into a FunctionConfig: each parse starts a new object and
 * each recognised element sets one flag.
 */
package com.mm.android.oemconfigmodule.function;

import com.mm.android.oemconfigmodule.base.ConfigReader;

import org.xml.sax.ContentHandler;

/**
 * Reads oem_config_function: one true/false element per feature, named after the FunctionConfig
 * field (&lt;faqEnable&gt;true&lt;/faqEnable&gt;).
 */
public class FunctionConfigReader extends ConfigReader {

    @Override
    public ContentHandler createHandler() {
        return new ElementHandler() {
            private FunctionConfig function;

            @Override
            public void startDocument() {
                function = new FunctionConfig();
                config = function;
            }

            @Override
            protected void onElement(String name, String value) {
                // parseBoolean gives true only for "true" in any letter case; "1", "yes", empty or
                // null all give false.
                boolean enable = Boolean.parseBoolean(value);
                // Unlisted names fall to default and are ignored, so flags without an element keep
                // whatever FunctionConfig starts with.
                switch (name) {
                    case "thirdLoginEnable": function.setThirdLoginEnable(enable); break;
                    case "cloudPackagesGuideEnable": function.setCloudPackagesGuideEnable(enable); break;
                    case "liveShareEnable": function.setLiveShareEnable(enable); break;
                    case "playModuleGuideEnable": function.setPlayModuleGuideEnable(enable); break;
                    case "deviceShareEnable": function.setDeviceShareEnable(enable); break;
                    case "videoEncryptionEnable": function.setVideoEncryptionEnable(enable); break;
                    case "userExperiencePlanEnable": function.setUserExperiencePlanEnable(enable); break;
                    case "feedbackEnable": function.setFeedbackEnable(enable); break;
                    // The one case where the element name and setter differ in letter case:
                    // faqEnable sets the FAQ flag.
                    case "faqEnable": function.setFAQEnable(enable); break;
                    default: break;
                }
            }
        };
    }
}

package com.lorreno.videoview;

import java.util.HashMap;
import java.util.Map;

/**
 * The player library's settings kept per account: each account id has its own key/value store.
 */
public class SdkFacade {

    public static final SdkFacade instance = new SdkFacade();

    private final Map<String, Map<String, String>> accountSettings = new HashMap<>();

    private SdkFacade() {
    }

    public synchronized void saveAccountSetting(String accountId, String key, String value) {
        Map<String, String> settings = accountSettings.get(accountId);
        if (settings == null) {
            settings = new HashMap<>();
            accountSettings.put(accountId, settings);
        }
        settings.put(key, value);
    }
}

/*
 * Opens the weather, speech interaction, video message and device share pages by packing arguments
 * into a new Bundle and handing it to the app provider from ProviderFactory. Bundle keys are
 * literal strings in mixed case, e.g. device_id next to DEVICE_SNCODE, and are passed on as
 * written.
 */
package com.mm.android.playmodule.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mm.android.app.ProviderFactory;

public class PlayIntentLauncher {

    public static void openWeatherSetting(Activity activity, String deviceId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        bundle.putInt("request_code", requestCode);
        // IS_WEATHER_SETTING is always true from this method.
        bundle.putBoolean("IS_WEATHER_SETTING", true);
        ProviderFactory.getAppProvider().goToWeatherSetting(activity, bundle); // open page
    }

    public static void openSpeechInteractionSetting(FragmentActivity activity, String sn, int speechInteractionOpened, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", sn);
        // The enable state is an int, not a boolean, and is forwarded unchanged.
        bundle.putInt("SPEECH_INTERACTION_ENABLE", speechInteractionOpened);
        bundle.putInt("request_code", requestCode);
        ProviderFactory.getAppProvider().goToSpeechInteractionSetting(activity, bundle);
    }

    /**
     * No activity is passed; the provider gets only the bundle.
     */
    public static void openVideoMessage(String sn, String channelId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("video_message", true);
        bundle.putString("DEVICE_SNCODE", sn);
        bundle.putString("CHANNEL_INDEX", channelId);
        ProviderFactory.getAppProvider().goToVideoMessage(bundle);
    }

    public static void openDeviceShare(FragmentActivity activity, String sn, int channelIndex, int requestCode) {
        // The statistics event is sent before the bundle is built, whatever the navigation does.
        ProviderFactory.getStatisticsProvider().onEvent("A13_realPlay_device_share", "A13_realPlay_device_share");
        Bundle bundle = new Bundle();
        bundle.putInt("request_code", requestCode);
        bundle.putString("device_id", sn);
        // The int index goes in as a string, e.g. 3 becomes "3".
        bundle.putString("channel_id", String.valueOf(channelIndex));
        ProviderFactory.getAppProvider().goToDeviceShare(activity, bundle);
    }

}

package com.mm.android.devicemodule.devicemanager.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/** The voice interaction page: the speech toggle row and the weather / video message entries. */
public interface VoiceInteractionContract {

    interface View extends MvpView {
        /** The toggle's new state goes back to the settings row (result 30002). */
        void setSpeechEnableResult(boolean enabled);

        /** The entries are usable only while speech is on. */
        void refreshSettingItems(boolean voiceSelected);
    }

    interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        /** Reads the device ("device_id") the page is about. */
        void parseArguments(Bundle arguments);

        DHDevice getDevice();
    }
}

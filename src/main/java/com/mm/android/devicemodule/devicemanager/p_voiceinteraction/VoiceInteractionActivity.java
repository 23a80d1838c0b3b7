/*
 * Hosts the voice interaction screens in one fragment container. On first creation, an intent
 * extra decides whether the weather setting page or the voice interaction settings page opens. The
 * fragment shown in the container gets the first say over the Back key.
 */
package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

/**
 * ARouter path by which other modules open this activity.
 */
@Route(path = "/DHDeviceModule/activity/VoiceInteractionActivity")
public class VoiceInteractionActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        // Runs only on a fresh start; after recreation the fragment manager restores the fragment,
        // and adding it again would stack a duplicate.
        if(savedInstanceState == null)
        {
            addInitialFragment();
        }
    }

    private void addInitialFragment() {
        if(getIntent() != null){
            BaseFragment baseFragment = null;
            // Expects the intent extras to be present; a missing IS_WEATHER_SETTING flag reads as
            // false and opens the voice interaction page.
            if(getIntent().getExtras().getBoolean("IS_WEATHER_SETTING")){
                baseFragment = createWeatherSettingFragment();
            }else {
                baseFragment = createVoiceInteractionFragment();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.comment,baseFragment).commit();
        }
    }

    private BaseFragment createVoiceInteractionFragment(){
        BaseFragment baseFragment = new VoiceInteractionSettingsFragment();
        baseFragment.setArguments(getIntent().getExtras());
        return baseFragment;
    }

    private BaseFragment createWeatherSettingFragment(){
        BaseFragment baseFragment = new WeatherSettingFragment();
        baseFragment.setArguments(getIntent().getExtras());
        return baseFragment;
    }
    @Override
    public void onBackPressed() {
        BaseFragment baseFragment = (BaseFragment)getSupportFragmentManager().findFragmentById(R.id.comment);
        // The fragment in the container consumes Back when onBackPressed2 returns true; otherwise,
        // or when no fragment is there, the default handling runs.
        if(baseFragment == null || !baseFragment.onBackPressed2()){
            super.onBackPressed();
        }
    }
}

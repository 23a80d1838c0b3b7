/*
 * Presents the voice interaction settings page: a data-bound speech switch row, plus weather and
 * video message entries that stay disabled until the speech switch is on. onPrepare creates the
 * settings presenter. initData parses the arguments and wires a VoiceInteractionPresenter into the
 * bound row, which then calls back into refreshSettingItems and setSpeechEnableResult. The two
 * entries push their pages onto the activity's back stack in the shared container.
 */
package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicesetting.DeviceSettingItemBinding;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.contract.VoiceInteractionContract;
import com.mm.android.devicemodule.devicemanager.presenter.VoiceInteractionSettingsPresenter;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class VoiceInteractionSettingsFragment<T extends VoiceInteractionContract.Presenter>
        extends PopWindowBaseFragment<T>
        implements VoiceInteractionContract.View, View.OnClickListener, CommonTitle.OnTitleClickListener{
    protected TextView weatherSettingView;
    protected TextView videoMessageSettingView;
    /**
     * Kept so initData can bind, and onDestroyView unbind, the speech_interaction row.
     */
    protected View rootView;



    @Override
    protected View createContentView(View rootView) {
        CommonTitle commonTitle=(CommonTitle) rootView.findViewById(R.id.title);
        commonTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_voice_interaction);
        commonTitle.setOnTitleClickListener(this);
        return commonTitle;
    }

    @Override
    public void onTitleClick(int position) {
        switch (position) {
            case 0:
                if(getActivity() != null){
                    // The back icon finishes the whole activity rather than popping a fragment.
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setSpeechEnableResult(boolean isSucess) {
        if(getActivity() != null){
            Intent intent = new Intent();
            intent.putExtra("SPEECH_INTERACTION_ENABLE", isSucess);
            // Hands the speech value back to the caller of the activity under result code 30002;
            // each later call replaces the earlier result.
            getActivity().setResult(30002, intent);
        }
    }

    protected void openWeatherSetting() {
        if(getActivity() != null){
            BaseFragment baseFragment = new WeatherSettingFragment();
            Bundle bundle = new Bundle();
            // presenter must already hold the device, which initData sets through parseArguments.
            bundle.putString("device_id", presenter.getDevice().getDeviceId());
            baseFragment.setArguments(bundle);
            // Added, not replaced, so this page stays beneath and Back pops the new page off the
            // stack with the reverse animations.
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left, R.anim.slide_left_back_in, R.anim.slide_right_back_out).add(R.id.comment, baseFragment)
                    .addToBackStack(null).commit();
        }
    }

    protected void openVideoMessage() {
        if(getActivity() != null){
            BaseFragment baseFragment = new VideoMessageFragment();
            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left,R.anim.slide_left_back_in, R.anim.slide_right_back_out).add(R.id.comment, baseFragment)
                    .addToBackStack(null).commit();
        }
    }

    @Override
    protected void initView(View rootView) {
        weatherSettingView = (TextView) rootView.findViewById(R.id.weather_setting);
        videoMessageSettingView = (TextView) rootView.findViewById(R.id.video_message_setting);
        weatherSettingView.setOnClickListener(this);
        videoMessageSettingView.setOnClickListener(this);
        // Both entries start disabled until the first speech value arrives through
        // refreshSettingItems.
        ViewUtils.setViewsEnabled(false,weatherSettingView);
        ViewUtils.setViewsEnabled(false,videoMessageSettingView);
    }

    @Override
    public void refreshSettingItems(boolean voiceSelected) {
        // Enabled only when speech is on and the device has no shared channel, the same test that
        // disables the switch in VoiceInteractionPresenter.
        ViewUtils.setViewsEnabled(voiceSelected && !DeviceUtils.hasSharedChannel(presenter.getDevice()), weatherSettingView);
        ViewUtils.setViewsEnabled(voiceSelected && !DeviceUtils.hasSharedChannel(presenter.getDevice()), videoMessageSettingView);
    }

    @Override
    public void onClick(View v) {
        int d = v.getId();
        if (d == R.id.weather_setting) {
            // A tap that ViewUtils.isFastDoubleClick flags is ignored, so a quick double tap does
            // not push the page twice.
            if (ViewUtils.isFastDoubleClick()) {
                return;
            }
            openWeatherSetting();
        } else if (d == R.id.video_message_setting) {
            if (ViewUtils.isFastDoubleClick()) {
                return;
            }
            openVideoMessage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_speech_interaction,container,false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on the binding created in initData.
        DeviceSettingItemBinding binding = DataBindingUtil.getBinding(rootView.findViewById(R.id.speech_interaction));
        binding.unbind();
    }

    @Override
    protected void initData()
    {
        presenter.parseArguments(getArguments());
        // A separate presenter drives the speech row; this fragment is its view, so its results
        // come back through refreshSettingItems and setSpeechEnableResult.
        VoiceInteractionPresenter voiceInteractionPresenter = new VoiceInteractionPresenter(this, presenter.getDevice());
        DeviceSettingItemBinding deviceSettingItemBinding = DataBindingUtil.bind(rootView.findViewById(R.id.speech_interaction));
        deviceSettingItemBinding.setPresenter(voiceInteractionPresenter);
        // restoreState uses a SPEECH_INTERACTION_ENABLE value in the arguments when present, and
        // otherwise loads it from the device.
        voiceInteractionPresenter.restoreState(getArguments());
    }

    @Override
    public void onPrepare() {
        // Must run before initData, which calls presenter.parseArguments.
        presenter = (T) new VoiceInteractionSettingsPresenter(this);
    }
}

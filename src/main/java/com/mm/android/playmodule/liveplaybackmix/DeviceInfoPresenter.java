/*
 * Fills the weather line, location line and temperature for the selected live-preview window, and
 * sets the enabled state of the share button and control panel. updateDeviceInfo is the entry
 * point: it shows cached DHDeviceExtra values, and when the window has no has_weather tag and the
 * caller allows it, starts the chain requestSpeechState, then requestLocation, then
 * requestWeather. Each step stores its result in the device cache manager, which the next step and
 * later updateDeviceInfo calls read back. Each step keeps one pending BaseHandler that is
 * cancelled before a new request, and release cancels all three and drops the views and fragment.
 */
package com.mm.android.playmodule.liveplaybackmix;


import com.mm.android.playmodule.R;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.WeatherInfo;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.playmodule.playback.MediaLivePreviewFragment;
import com.mm.android.playmodule.ui.TextCanChangedMarqueeView;
import com.mm.android.playmodule.utils.PlayModuleUtils;

import java.util.ArrayList;

/**
 * A small presenter class for device info related logic.
 * This class manages the logic related to weather, speech state and location info.
 */
public class DeviceInfoPresenter {
    /**
     * Supplies strings and the attached-state check used by every callback.
     */
    private MediaLivePreviewFragment fragment;
    private LCVideoView videoView;
    private LinearLayout controlPanel;
    private TextView shareButton;
    private TextView temperatureView;
    private TextCanChangedMarqueeView noticeView;

    /**
     * One pending callback per request type; each new request cancels the previous one, so only
     * the latest reply updates the views.
     */
    private BaseHandler speechCallback;
    private BaseHandler locationCallback;
    private BaseHandler weatherCallback;

    public DeviceInfoPresenter(MediaLivePreviewFragment fragment, LCVideoView videoView,
                               LinearLayout controlPanel, TextView shareButton,
                               TextView temperatureView, TextCanChangedMarqueeView noticeView) {
        this.fragment = fragment;
        this.videoView = videoView;
        this.controlPanel = controlPanel;
        this.shareButton = shareButton;
        this.temperatureView = temperatureView;
        this.noticeView = noticeView;
    }

    /**
     * Returns the last segment of a slash path, e.g. "P/C/D" gives "D". An empty or null region
     * gives the location-unknown string.
     */
    private String getRegionLabel(String region) {
        if (TextUtils.isEmpty(region)) {
            return fragment.getString(R.string.play_module_dev_location_null);
        }
        if (region.contains("/")) {
            String[] parts = region.split("/");
            return parts[parts.length - 1];
        }
        return region;
    }

    /**
     * Joins the non-empty parts with "/" and strips one trailing slash. For example, ("P","C","")
     * builds "P/C/" and returns "P/C", while ("P","","D") gives "P/D".
     */
    private String buildRegionPath(String province, String city, String district) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            sb.append(province).append("/");
        }
        if (!TextUtils.isEmpty(city)) {
            sb.append(city).append("/");
        }
        if (!TextUtils.isEmpty(district)) {
            sb.append(district);
        }
        String result = sb.toString();
        return result.endsWith("/") ? result.substring(0, result.length() - 1) : result;
    }

    private void requestLocation(final int index, final UniDeviceInfo deviceInfo) {
        // Runs only when there is no video view or the window at index is selected, so a reply for
        // one window does not overwrite another's notices.
        if ((videoView == null || videoView.isWindowSelected(index)) && deviceInfo != null) {
            if (locationCallback != null) {
                locationCallback.cancel();
                locationCallback = null;
            }
            locationCallback = new BaseHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    if (isFragmentUnavailable()) {
                        return;
                    }
                    ArrayList<String> regionArray = null;
                    if (msg.what == 1) {
                        regionArray = (ArrayList<String>) msg.obj;
                    }
                    // Only a reply of exactly three entries (province, city, district) is used;
                    // anything else falls back to the no-weather placeholders.
                    if (regionArray != null && regionArray.size() == 3) {
                        String province = regionArray.get(0);
                        String city = regionArray.get(1);
                        String district = regionArray.get(2);
                        String regionPath = buildRegionPath(province, city, district);
                        // The path is cached first and then read back, so the label and the
                        // following weather request both use the cached region.
                        ProviderFactory.getDeviceCacheManager().setRegion(deviceInfo.getSnCode(), regionPath);
                        if (videoView != null) {
                            videoView.setWindowTag(index, "deviceInfo", deviceInfo);
                        }
                        DHDeviceExtra extra = ProviderFactory.getDeviceCacheManager().getDeviceExtra(deviceInfo.getSnCode());
                        String region = extra != null ? extra.getRegion() : "";
                        noticeView.setSecondNotice(getRegionLabel(region));
                        requestWeather(index, deviceInfo);
                    } else {
                        showNoWeather();
                        noticeView.setSecondNotice(fragment.getString(R.string.play_module_dev_location_null));
                    }
                }
            };
            ProviderFactory.getDeviceProvider().getDeviceLocation(deviceInfo.getSnCode(), "", locationCallback);
        }
    }

    /**
     * Callbacks can fire after the fragment detaches; each one checks this before touching views
     * or strings.
     */
    private boolean isFragmentUnavailable() {
        return fragment == null || fragment.getActivity() == null || !fragment.isAdded();
    }

    /**
     * Placeholder text for the weather line and the temperature.
     */
    private void showNoWeather() {
        noticeView.setFirstNotice(noticeView.getResources().getString(R.string.play_module_dev_weather_null));
        temperatureView.setText(R.string.play_module_dev_temperature_null);
    }

    private void requestWeather(final int index, final UniDeviceInfo deviceInfo) {
        if ((videoView == null || videoView.isWindowSelected(index)) && deviceInfo != null) {
            if (weatherCallback != null) {
                weatherCallback.cancel();
                weatherCallback = null;
            }
            weatherCallback = new BaseHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    if (isFragmentUnavailable()) {
                        return;
                    }
                    if (msg.what != 1) {
                        showNoWeather();
                        noticeView.setSecondNotice(fragment.getString(R.string.play_module_dev_location_null));
                    } else {
                        WeatherInfo weatherInfo = (WeatherInfo) msg.obj;
                        ProviderFactory.getDeviceCacheManager().setWeather(deviceInfo.getSnCode(),
                                weatherInfo.getTemperature(), weatherInfo.getDayWeather(), weatherInfo.getNightWeather());
                        // Shows the day or night forecast depending on PlayModuleUtils.isDaytime,
                        // while both are kept in the cache for updateDeviceInfo.
                        String oneWeather = PlayModuleUtils.isDaytime() ? weatherInfo.getDayWeather() : weatherInfo.getNightWeather();
                        noticeView.setFirstNotice(oneWeather);
                        temperatureView.setText(weatherInfo.getTemperature());
                        if (videoView != null) {
                            videoView.setWindowTag(index, "deviceInfo", deviceInfo);
                            // The has_weather tag stops updateDeviceInfo from starting the request
                            // chain again for this window.
                            videoView.setWindowTag(index, "has_weather", true);
                        }
                    }
                }
            };
            DHDeviceExtra extra = ProviderFactory.getDeviceCacheManager().getDeviceExtra(deviceInfo.getSnCode());
            String region = extra != null ? extra.getRegion() : "";
            // Uses the region the location step cached; if none is cached, an empty region is
            // sent.
            ProviderFactory.getDeviceProvider().getWeatherInfo(deviceInfo.getSnCode(), region, weatherCallback);
        }
    }

    /**
     * Cancels any pending replies and clears every reference. Afterwards updateDeviceInfo returns
     * early because fragment is null.
     */
    public void release() {
        if (speechCallback != null) {
            speechCallback.cancel();
            speechCallback = null;
        }
        if (locationCallback != null) {
            locationCallback.cancel();
            locationCallback = null;
        }
        if (weatherCallback != null) {
            weatherCallback.cancel();
            weatherCallback = null;
        }
        if (fragment != null) {
            fragment = null;
        }
        if (videoView != null) {
            videoView = null;
        }
        if (controlPanel != null) {
            controlPanel = null;
        }
        if (shareButton != null) {
            shareButton = null;
        }
        if (temperatureView != null) {
            temperatureView = null;
        }
        if (noticeView != null) {
            noticeView = null;
        }
    }

    public void requestSpeechState(final int index, final UniDeviceInfo deviceInfo) {
        if ((videoView == null || videoView.isWindowSelected(index)) && deviceInfo != null) {
            Logger2.debug("test", "getSpeechRecognition: ");
            if (speechCallback != null) {
                speechCallback.cancel();
                speechCallback = null;
            }
            speechCallback = new BaseHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    if (isFragmentUnavailable()) {
                        return;
                    }
                    UniDeviceInfo.SpeechState speechState = UniDeviceInfo.SpeechState.Unknown;
                    if (msg.what == 1) {
                        // Maps 1 to Open, 0 to Close and any other value to Unknown; the result is
                        // cached by enum name.
                        int state = (Integer) msg.obj;
                        switch (state) {
                            case 1:
                                speechState = UniDeviceInfo.SpeechState.Open;
                                break;
                            case 0:
                                speechState = UniDeviceInfo.SpeechState.Close;
                                break;
                            default:
                                break;
                        }
                        ProviderFactory.getDeviceCacheManager().setSpeechState(deviceInfo.getSnCode(), speechState.name());
                        // Close shows the speech-interaction-off notice and stops; an Open or
                        // Unknown result goes on to the location request.
                        if (speechState == UniDeviceInfo.SpeechState.Close) {
                            showNoWeather();
                            noticeView.setSecondNotice(fragment.getString(R.string.play_module_dev_speech_interaction_false));
                        } else if (speechState == UniDeviceInfo.SpeechState.Close) {
                            showNoWeather();
                            noticeView.setSecondNotice(fragment.getString(R.string.play_module_dev_location_null));
                        } else {
                            requestLocation(index, deviceInfo);
                        }
                    } else {
                        // A failed query caches Unknown and shows the placeholders.
                        ProviderFactory.getDeviceCacheManager().setSpeechState(deviceInfo.getSnCode(), UniDeviceInfo.SpeechState.Unknown.name());
                        showNoWeather();
                        noticeView.setSecondNotice(fragment.getString(R.string.play_module_dev_location_null));
                    }
                }
            };
            ProviderFactory.getDeviceProvider().getSpeechRecognition(deviceInfo.getSnCode(), "", speechCallback);
        }
    }

    public void updateDeviceInfo(final int index, final UniDeviceInfo deviceInfo,
                                  final boolean needUpdate, final boolean isShouldRequestLocaInfo) {
        // Returns without changes if there is no device or the presenter has been released.
        if (deviceInfo == null || fragment == null) {
            return;
        }
        if (!needUpdate) {
            setControlsVisible(false);
        } else {
            setControlsVisible(true);
            // Offline devices get placeholders and a dimmed, disabled panel; the share button is
            // left as it was.
            if (!deviceInfo.isOnline()) {
                showNoWeather();
                noticeView.setSecondNotice(fragment.getString(R.string.play_module_dev_location_can_not_get));
                controlPanel.setEnabled(false);
                controlPanel.setAlpha(0.3f);
            } else {
                controlPanel.setEnabled(true);
                controlPanel.setAlpha(1f);
                shareButton.setEnabled(true);
                shareButton.setAlpha(1f);
                // Online devices are re-enabled first, then panel and share button are both dimmed
                // again when the device is shared from another account.
                if (deviceInfo.isShareFrom()) {
                    controlPanel.setEnabled(false);
                    controlPanel.setAlpha(0.3f);
                    shareButton.setEnabled(false);
                    shareButton.setAlpha(0.3f);
                }
                DHDeviceExtra extra = ProviderFactory.getDeviceCacheManager().getDeviceExtra(deviceInfo.getSnCode());
                // Cached Open shows the stored weather, region and temperature; cached Close shows
                // the speech-off notice; any other cached state leaves the notices unchanged.
                if (extra != null && UniDeviceInfo.SpeechState.Open.name().equalsIgnoreCase(extra.getSpeechState())) {
                    String oneWeather = PlayModuleUtils.isDaytime() ? extra.getDayWeather() : extra.getNightWeather();
                    noticeView.setFirstNotice(oneWeather);
                    noticeView.setSecondNotice(getRegionLabel(extra.getRegion()));
                    temperatureView.setText(extra.getTemperature());
                } else if (extra != null && UniDeviceInfo.SpeechState.Close.name().equalsIgnoreCase(extra.getSpeechState())) {
                    showNoWeather();
                    noticeView.setSecondNotice(fragment.getString(R.string.play_module_dev_speech_interaction_false));
                }
                // Starts a fresh request only when there is a video view, the window has no
                // has_weather tag yet, and the caller asks for it.
                if (videoView != null && !videoView.getWindowBooleanTag(index, "has_weather") && isShouldRequestLocaInfo) {
                    requestSpeechState(index, deviceInfo);
                }
            }
        }
    }

    /**
     * INVISIBLE keeps the controls' layout space; the notice view's flipping is started or stopped
     * along with visibility.
     */
    public void setControlsVisible(boolean visible) {
        if (shareButton != null) {
            shareButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (controlPanel != null) {
            controlPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        if (visible) {
            if (noticeView != null) {
                noticeView.startNoticeFlipping();
            }
        } else {
            if (noticeView != null) {
                noticeView.stopFlipping();
            }
        }
    }
}

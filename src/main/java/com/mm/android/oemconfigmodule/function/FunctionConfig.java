/*
 * Holds nine on/off switches for app features. The setters fill them, and FunctionConfigProvider
 * reads them and exposes them under its own method names. Each field is a plain boolean with a
 * matching set/get pair, and nothing checks or links the switches to each other.
 */
package com.mm.android.oemconfigmodule.function;

import com.mm.android.oemconfigmodule.base.ConfigData;

public class FunctionConfig extends ConfigData {

	/**
	 * Primitive booleans start false, so any switch that no setter has touched reports disabled.
	 */
	private boolean thirdLoginEnable;
	private boolean cloudPackagesGuideEnable;
	private boolean liveShareEnable;
	private boolean playModuleGuideEnable;
	private boolean deviceShareEnable;
	private boolean videoEncryptionEnable;
	private boolean userExperiencePlanEnable;
	private boolean feedbackEnable;
	private boolean faqEnable;

	/**
	 * Setters overwrite without any checks, so when a switch is set twice the last value wins.
	 */
	public void setThirdLoginEnable(boolean enable) {
		thirdLoginEnable = enable;
	}

	public boolean getThirdLoginEnable() {
		return thirdLoginEnable;
	}

	public void setCloudPackagesGuideEnable(boolean enable) {
		cloudPackagesGuideEnable = enable;
	}

	public boolean getCloudPackagesGuideEnable() {
		return cloudPackagesGuideEnable;
	}

	public void setLiveShareEnable(boolean enable) {
		liveShareEnable = enable;
	}

	public boolean getLiveShareEnable() {
		return liveShareEnable;
	}

	public void setPlayModuleGuideEnable(boolean enable) {
		playModuleGuideEnable = enable;
	}

	public boolean getPlayModuleGuideEnable() {
		return playModuleGuideEnable;
	}

	public void setDeviceShareEnable(boolean enable) {
		deviceShareEnable = enable;
	}

	public boolean getDeviceShareEnable() {
		return deviceShareEnable;
	}

	public void setVideoEncryptionEnable(boolean enable) {
		videoEncryptionEnable = enable;
	}

	public boolean getVideoEncryptionEnable() {
		return videoEncryptionEnable;
	}

	public void setUserExperiencePlanEnable(boolean enable) {
		userExperiencePlanEnable = enable;
	}

	public boolean getUserExperiencePlanEnable() {
		return userExperiencePlanEnable;
	}

	public void setFeedbackEnable(boolean enable) {
		feedbackEnable = enable;
	}

	public boolean getFeedbackEnable() {
		return feedbackEnable;
	}

	/**
	 * The FAQ pair spells FAQ in capitals in its method names, while the field is faqEnable;
	 * toString prints it as FAQEnable.
	 */
	public void setFAQEnable(boolean enable) {
		faqEnable = enable;
	}

	public boolean getFAQEnable() {
		return faqEnable;
	}

	/**
	 * Lists every switch in declaration order as name=value, for example
	 * "FunctionConfig{thirdLoginEnable=true, ..., FAQEnable=false}".
	 */
	@Override
	public String toString() {
		return "FunctionConfig{" +
				"thirdLoginEnable=" + thirdLoginEnable +
				", cloudPackagesGuideEnable=" + cloudPackagesGuideEnable +
				", liveShareEnable=" + liveShareEnable +
				", playModuleGuideEnable=" + playModuleGuideEnable +
				", deviceShareEnable=" + deviceShareEnable +
				", videoEncryptionEnable=" + videoEncryptionEnable +
				", userExperiencePlanEnable=" + userExperiencePlanEnable +
				", feedbackEnable=" + feedbackEnable +
				", FAQEnable=" + faqEnable +
				'}';
	}
}

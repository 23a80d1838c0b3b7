/*
 * Shows soft-AP guide steps and connects the phone to the device's soft-AP hotspot. The
 * constructor reads the intro texts and images, counts the steps, fills in the step for stepIndex,
 * and adds the reset guide on the last step. connectSoftAp asks to join the derived SSID, then
 * either checks the connection at once or starts a 10-second timeout. checkConnection reports
 * success only while connecting is set and the phone is on that SSID. The timeout shows a failure
 * toast and clears connecting.
 */
package com.mm.android.deviceaddmodule.presenter;


import com.mm.android.deviceaddmodule.R;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dahua.mobile.utility.network.DHNetworkUtil;
import com.dahua.mobile.utility.network.WifiHelper;
import com.mm.android.app.ProviderFactory;
import com.mm.android.deviceaddmodule.contract.SoftApContract;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddDetail;

import java.lang.ref.WeakReference;

public class SoftApPresenter implements SoftApContract.SoftApPresenterContract {
	DeviceAddDetail introInfo;
	WeakReference<SoftApContract.SoftApView> viewRef;
	WifiHelper wifiHelper;

	String deviceSn;

	/**
	 * stepIndex is zero-based; totalSteps stays 1 when there is no intro info.
	 */
	int stepIndex = 0;
	int totalSteps = 1;

	String resetGuideText;

	private static final int MSG_CONNECT_TIMEOUT = 0;
	private int timeoutMs = 10000;
	/**
	 * Goes through timeoutHandler so the timeout is handled only while the view is active.
	 */
	Runnable timeoutRunnable = new Runnable() {

		@Override
		public void run() {
			timeoutHandler.obtainMessage(MSG_CONNECT_TIMEOUT).sendToTarget();
		}
	};

	/**
	 * The no-argument Handler is bound to the looper of the thread that builds the presenter.
	 */
	private Handler timeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CONNECT_TIMEOUT:
				if ((viewRef.get() == null) || (!viewRef.get().isViewActive()))
					break;
				onConnectTimeout();
			}
		}
	};

	public SoftApPresenter(SoftApContract.SoftApView view, int stepIndex) {
		viewRef = new WeakReference<SoftApContract.SoftApView>(view);
		wifiHelper = new WifiHelper(viewRef.get().getContextInfo().getApplicationContext());

		introInfo = DeviceAddManager.getInstance().getDeviceAddInfo().getDevIntroductionInfo();
		deviceSn = DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn();
		this.stepIndex = stepIndex;
		setupGuideSteps();
	}

	private void setupGuideSteps() {
		if (introInfo != null) {
			resetGuideText = (String) introInfo.getSecondMap().get(
					"SoftAPModeResetGuideIntroduction");
			// step1
			String softApStepOneIntro = (String) introInfo.getSecondMap().get(
					"SoftAPModeGuidingStepOneIntroduction");
			String softApStepOneImg = (String) introInfo.getFirstMap().get(
					"SoftAPModeGuidingStepOneImage");

			// step2
			String softApStepTwoIntro = (String) introInfo.getSecondMap().get(
					"SoftAPModeGuidingStepTwoIntroduction");
			String softApStepTwoImg = (String) introInfo.getFirstMap().get(
					"SoftAPModeGuidingStepTwoImage");

			// step3
			String softApStepThreeIntro = (String) introInfo.getSecondMap().get(
					"SoftAPModeGuidingStepThreeIntroduction");
			String softApStepThreeImg = (String) introInfo.getFirstMap().get(
					"SoftAPModeGuidingStepThreeImage");

			// step4
			String softApStepFourIntro = (String) introInfo.getSecondMap().get(
					"SoftAPModeGuidingStepFourIntroduction");
			String softApStepFourImg = (String) introInfo.getFirstMap().get(
					"SoftAPModeGuidingStepFourImage");

			// total step
			if (!(TextUtils.isEmpty(softApStepOneIntro))) {
				totalSteps = 1;
			}
			if (!(TextUtils.isEmpty(softApStepTwoIntro))) {
				totalSteps = 2;
			}
			if (!(TextUtils.isEmpty(softApStepThreeIntro))) {
				totalSteps = 3;
			}
			if (!(TextUtils.isEmpty(softApStepFourIntro))) {
				totalSteps = 4;
			}

			// The reset guide is shown only on the last step; with 4 steps, that is stepIndex 3.
			if (stepIndex == totalSteps - 1)
				viewRef.get().setResetGuide(resetGuideText);

			// A stepIndex outside 0 to 3 sets no image or text.
			if (stepIndex == 0) {
				viewRef.get().setGuideImage(softApStepOneImg);
				viewRef.get().setGuideIntroduction(softApStepOneIntro);
			} else if (stepIndex == 1) {
				viewRef.get().setGuideImage(softApStepTwoImg);
				viewRef.get().setGuideIntroduction(softApStepTwoIntro);
			} else if (stepIndex == 2) {
				viewRef.get().setGuideImage(softApStepThreeImg);
				viewRef.get().setGuideIntroduction(softApStepThreeIntro);
			} else if (stepIndex == 3) {
				viewRef.get().setGuideImage(softApStepFourImg);
				viewRef.get().setGuideIntroduction(softApStepFourIntro);
			}
		}
	}

	boolean connecting;

	/**
	 * Clearing connecting stops a later checkConnection from reporting success after the failure
	 * toast.
	 */
	private void onConnectTimeout() {
		viewRef.get().cancelProgressDialog();
		viewRef.get().showToastResId(R.string.add_device_softap_connect_failed);
		connecting = false;
	}

	/**
	 * A configured name containing K5 gives K5- plus the whole serial for app type 1, or K5- plus
	 * its last four characters otherwise; serial ABCD123456 gives K5-3456. Any other name, or no
	 * name, gives Doorbell- plus the serial.
	 */
	private String getSoftApSsid() {
		String ssid = null;
		if ((introInfo != null) && (introInfo.getSecondMap() != null)) {
			ssid = (String) introInfo.getSecondMap().get("SoftAPModeWifiName");
		}
		String defSsid = "Doorbell-" + deviceSn;
		if ((ssid != null) && ssid.contains("K5")) {
			if (ProviderFactory.getAppProvider().getAppType() == 1)
				ssid = "K5-" + deviceSn;
			else {
				ssid = "K5-" + deviceSn.substring(deviceSn.length() - 4);
			}
		} else {
			ssid = defSsid;
		}

		return ssid;
	}

	@Override
	public void checkConnection() {
		// Returns early without changing the dialog when the network is not Wi-Fi, connection info
		// is missing, or this is not the last step.
		if (!(DHNetworkUtil.NetworkType.NETWORK_WIFI.equals(DHNetworkUtil
				.getNetworkType(viewRef.get().getContextInfo()))))
			return;

		WifiInfo info = wifiHelper.getConnectionInfo();
		if (info == null)
			return;

		if (!(isLastStep())) {
			return;
		}

		// Success needs both the soft-AP SSID and an active connect attempt; otherwise the dialog
		// is closed and connecting is cleared.
		if (isConnectedToSoftAp() && connecting) {
			timeoutHandler.removeCallbacks(timeoutRunnable);
			viewRef.get().cancelProgressDialog();
			viewRef.get().onSoftApConnected();
		} else {
			viewRef.get().cancelProgressDialog();
			connecting = false;
		}
	}

	@Override
	public boolean isLastStep() {
		// The same test as stepIndex == totalSteps - 1 used in setupGuideSteps.
		return (this.stepIndex == -1 + this.totalSteps);
	}

	@Override
	public void updateSsidState() {
		WifiInfo wifiInfo = wifiHelper.getConnectionInfo();
		// Android returns the SSID in quotes, and returns <unknown ssid> when the app may not read
		// it.
		String ssid = wifiInfo.getSSID().replaceAll("\"", "");
		if ("<unknown ssid>".equals(ssid)) {
			this.viewRef.get().onSsidUnavailable();
			return;
		}

		this.viewRef.get().onSsidAvailable();
	}

	@Override
	public boolean isWifiConnected() {
		boolean isWifi = DHNetworkUtil.NetworkType.NETWORK_WIFI
				.equals(DHNetworkUtil.getNetworkType(this.viewRef.get().getContextInfo()));
		return isWifi;
	}

	@Override
	public void checkWifiState() {
		if (!(isWifiConnected())) {
			viewRef.get().showToastResId(R.string.add_device_con_wifi);
			return;
		}
		updateSsidState();
	}

	public void connectSoftAp() {
		viewRef.get().showProgressDialog();
		// connecting then takes the return value of connectWifi, so a rejected request can never
		// be reported as connected.
		connecting = false;
		wifiHelper.startScan();
		String ssid = getSoftApSsid();
		connecting = wifiHelper.connectWifi(ssid, "");

		// If the phone is already on the soft AP, it is checked at once; otherwise the timeout is
		// armed for timeoutMs (10000 ms).
		if (isConnectedToSoftAp())
			checkConnection();
		else
			timeoutHandler.postDelayed(timeoutRunnable, timeoutMs);
	}

	public boolean isConnectedToSoftAp() {
		boolean isWifi = DHNetworkUtil.NetworkType.NETWORK_WIFI
				.equals(DHNetworkUtil.getNetworkType(this.viewRef.get().getContextInfo()));
		WifiInfo wifiInfo = this.wifiHelper.getConnectionInfo();
		boolean ret = false;
		if ((wifiInfo != null) && (isWifi)) {
			String softAp = getSoftApSsid();
			// Wrapped in quotes to match the quoted form returned by WifiInfo.getSSID.
			softAp = "\"" + softAp + "\"";
			ret = wifiInfo.getSSID().equals(softAp);
		}
		return ret;
	}
}

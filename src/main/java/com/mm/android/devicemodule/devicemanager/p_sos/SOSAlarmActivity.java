/*
 * Shows the SOS alarm screen by hosting a single SOSAlarmFragment, which does all of the alarm
 * work. `launch` packs the alarm message into the intent under "MESSAGE_INFO". Back presses are
 * handed to the fragment first. When a new alarm arrives while the page is open, the activity
 * takes the new intent and attaches the fragment again.
 */
package com.mm.android.devicemodule.devicemanager.p_sos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseSingleFragmentActivity2;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.utils.Logger2;

@Route(path = "/DHDeviceModule/activity/SOSAlarmActivity")
public class SOSAlarmActivity extends BaseSingleFragmentActivity2 {

	protected SOSAlarmFragment registerLocalReceiver() {
		return new SOSAlarmFragment();
	}

	@Override
	protected BaseFragment createFragment() {
		return registerLocalReceiver();
	}

	@Override
	public void onBackPressed() {
		// The shown fragment always returns true here, so back goes through its exit confirmation
		// instead of the default finish.
		if (!((SOSAlarmFragment) fragment).onBackIntercepted()) {
			super.onBackPressed();
		}
	}

	public static void launch(Activity activity, UniAlarmMessageInfo messageInfo) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("MESSAGE_INFO", messageInfo);
		Intent intent = new Intent(activity, SOSAlarmActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger2.debug("SOSAlarmActivity", "SOSAlarmActivity onNewIntent");
		// setIntent comes before attachFragment so that getActivity().getIntent(), which the
		// fragment's initData reads, returns the new alarm rather than the one the page was
		// launched with.
		setIntent(intent);
		attachFragment();
		super.onNewIntent(intent);
	}
}

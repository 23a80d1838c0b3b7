/*
 * Hosts the registration and password-reset flow. start passes the verification type as an extra,
 * and onCreate adds the first fragment into R.id.comment, either the country entry or the input
 * step. Country picker results are re-sent over EventBus as a KeyValuePair of name and code for
 * RegisterEntryFragment. Each fragment is added to the back stack, so back pops until only the
 * first remains and then finishes.
 */
package com.mm.android.usermodule.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.a.KeyValuePair;
import com.mm.android.mobilecommon.utils.DisplayUtils;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.helper.AccountChangeHelper;

import org.greenrobot.eventbus.EventBus;

public class UserVerificationActivity extends BaseFragmentActivity {

	/**
	 * Must match the request code RegisterEntryFragment passes when it opens the country picker.
	 */
	public static final int REQUEST_COUNTRY = 1;

	private boolean isOverseas;

	public static void start(Activity activity, int userVerificationType,
			int requestCode) {
		Intent intent = new Intent(activity, UserVerificationActivity.class);
		intent.putExtra("USER_VERIFICATION_TYPE", userVerificationType);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_COUNTRY && resultCode == Activity.RESULT_OK) {
			String countryName = data.getStringExtra("ACCOUNT_COUNTRY");
			String countryCode = data.getStringExtra("ACCOUNT_COUNTRY_CODE");
			KeyValuePair keyValuePair = new KeyValuePair(countryName,countryCode);
			EventBus.getDefault().post(keyValuePair);
		}
	}

	@Override
	public void onBackPressed() {
		// The first fragment is itself a back-stack entry, so popping at a count of 1 would leave
		// an empty container; finishing closes the flow instead.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_module_user_verification_activity);

		isOverseas = ProviderFactory.getAppProvider().getAppType() == 1;

		// On recreation the fragment manager restores the existing fragments, so adding again
		// would stack a duplicate.
		if (savedInstanceState == null) {
			addInitialFragment();
		}
	}

	@Override
	protected void onDestroy() {
		DisplayUtils.hideSoftInput(this);
		super.onDestroy();
	}

	// Overseas registration starts with country selection, everything else goes straight to the input step
	private void addInitialFragment() {

		// Relies on the extras that start always sets; usage 0 means registration.
		int verificationType = AccountChangeHelper.getUsage(getIntent().getExtras()
				.getInt("USER_VERIFICATION_TYPE", 0));

		Fragment fragment;

		if (isOverseas && verificationType == 0) {
			Fragment registerEntryFragment = RegisterEntryFragment
					.newInstance();
			registerEntryFragment.setArguments(getIntent().getExtras());
			fragment = registerEntryFragment;
		} else {
			Fragment registerFragment = RegisterFragment.newInstance();
			Bundle arguments = getIntent().getExtras();
			// Without the entry screen no country is chosen, so the input step gets no chosen
			// country code.
			arguments.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", "");
			registerFragment.setArguments(arguments);
			fragment = registerFragment;
		}

		if (fragment == null) {
			finish();
		} else {
			FragmentTransaction localFragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			localFragmentTransaction
					.add(R.id.comment, fragment);
			localFragmentTransaction.addToBackStack(null);
			localFragmentTransaction.commitAllowingStateLoss();
		}
	}
}

/*
 * Entry screen that picks a country before registration. It shows the device's country through its
 * CountryFragment presenter, opens the country picker, and on the register button pushes
 * RegisterFragment with the chosen country code. A picked country comes back as a KeyValuePair
 * event from UserVerificationActivity, which replaces countryName and countryCode.
 */
package com.mm.android.usermodule.register;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.eventbus.event.a.KeyValuePair;
import com.mm.android.mobilecommon.utils.CountryUtils;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.presenter.BasePresenterFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterEntryFragment extends BasePresenterFragment<CountryFragment>
		implements View.OnClickListener {

	/**
	 * Empty until initViews reads the device country, then replaced by each picked country;
	 * forwarded as USER_VERIFICATION_PARAMETER_COUNTRYS.
	 */
	private String countryCode = "";

	private String countryName;

	public static Fragment newInstance() {
		return new RegisterEntryFragment();
	}

	@Override
	protected Class<? extends CountryFragment> getPresenterClass() {
		return CountryFragment.class;
	}

	@Override
	protected void initViews() {
		super.initViews();
		presenter.setOnClickListeners(this,R.id.title_back,R.id.regiser_button,
				R.id.country_button_layout);

		countryCode = CountryUtils.getCountryCode(ProviderFactory.getAppProvider()
				.getAppContext());
		countryName = CountryUtils.getCountryName(countryCode);

		presenter.setCountryName(countryName);
	}

	public void showRegisterStep() {
		// Does nothing when the fragment has no fragment manager.
		if (getFragmentManager() == null) {
			return;
		}

		Fragment registerFragment = RegisterFragment.newInstance();

		int userVerificationType = 0;
		if (getArguments() != null) {
			// Defaults to 0 when there are no arguments or no key, and is forwarded unchanged.
			userVerificationType = getArguments().getInt(
					"USER_VERIFICATION_TYPE", 0);
		}

		Bundle arguments = new Bundle();
		arguments.putInt("USER_VERIFICATION_TYPE", userVerificationType);
		arguments.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", countryCode);
		registerFragment.setArguments(arguments);

		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		// Hiding instead of replacing keeps this screen alive; the back-stack entry lets back
		// return to it with the reverse animations.
		fragmentTransaction
				.setCustomAnimations(
						R.anim.user_module_slide_in_right,
						R.anim.user_module_slide_out_left,
						R.anim.user_module_slide_left_back_in,
						R.anim.user_module_slide_right_back_out)
				.hide(this)
				.add(R.id.comment, registerFragment);
		fragmentTransaction.addToBackStack(null).commitAllowingStateLoss();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.regiser_button) {
			showRegisterStep();
		} else if (id == R.id.country_button_layout) {
			// Request code 1 equals UserVerificationActivity.REQUEST_COUNTRY, which that
			// activity's onActivityResult checks before posting the KeyValuePair handled below.
			ProviderFactory.getAppProvider().startCountryActivity(getActivity(), countryCode,
					true, 1);
		} else if (id == R.id.title_back) {
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(KeyValuePair keyValuePair) {
		countryName = keyValuePair.key;
		countryCode = keyValuePair.value;
		presenter.setCountryName(countryName);
	}
}

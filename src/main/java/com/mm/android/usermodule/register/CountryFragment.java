/*
 * View holder for the country selection step. bindViews finds the country button, register button
 * and description, and the presenter fills in the country name and enables the register button
 * through the two setters. When the app type is 1, the description is replaced with the
 * registration description.
 */
package com.mm.android.usermodule.register;

import android.view.View;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.view.BaseFragment;

public class CountryFragment extends BaseFragment {

	private TextView registerButton;

	private TextView countryButton;

	private TextView countryDesc;

	@Override
	public int getLayoutId() {
		return R.layout.user_module_user_country_fragment;
	}

	public void setCountryName(String countryName) {
		countryButton.setText(countryName);
	}

	public void setRegisterButtonEnabled(boolean isEnable) {
		ViewUtils.setViewsEnabled(isEnable, new View[] { registerButton });
	}

	@Override
	public void bindViews() {
		super.bindViews();
		countryButton = (TextView) findView(R.id.country_button);
		registerButton = (TextView) findView(R.id.regiser_button);
		countryDesc = (TextView) findView(R.id.register_country_desc);

		if (ProviderFactory.getAppProvider().getAppType() == 1) {
			countryDesc.setText(R.string.user_register_desc);
		}
	}
}

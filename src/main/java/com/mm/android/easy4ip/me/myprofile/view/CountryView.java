/*
 * Callbacks a presenter uses to drive the country screen: progress, toasts, the chosen country and
 * submitting it, search state, locating and leaving.
 */
package com.mm.android.easy4ip.me.myprofile.view;

/**
 * The country screen as CountryPresenter drives it.
 */
public interface CountryView {
    void showProgress();

    void hideProgress();

    String getSelectedCountry();

    void onCountryChanged();

    void showToast(int resId);

    void showErrorToast(int stringRes, int errorCode);

    void goBack();

    void submitCountry();

    void showSearch();

    void clearSearch();

    void cancelSearch();

    void locate();
}

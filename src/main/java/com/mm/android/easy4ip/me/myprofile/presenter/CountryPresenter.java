/*
 * Drives the country-selection screen: it routes title-bar and search clicks to the CountryView
 * and submits a chosen country to the account provider. updateCountry shows progress and calls
 * modifyCountry, and the handler hides progress again on either outcome. On success (msg.what ==
 * 1) it reloads the user info, moves push topics from the previous country to the new one,
 * notifies the view and toasts success. On failure, a BusinessException in msg.obj is turned into
 * a toast. userInfo is read from the account provider at construction and replaced after each
 * successful change.
 */
package com.mm.android.easy4ip.me.myprofile.presenter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mimo.android.aissmarthome.R;
import com.mm.android.app.ProviderFactory;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.util.StatisticsReporter;
import com.mm.android.easy4ip.me.myprofile.view.CountryView;
import com.mm.android.easy4ip.share.ui.ViewController;
import com.mm.android.easy4ip.share.util.ShareHelper;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.helper.ErrorMessageHelper;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

public class CountryPresenter extends ViewController {

    private Context context;
    private CountryView view;
    private UniUserInfo userInfo;
    private ResultCallback<Integer> resultCallback = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer errorCode) {
            view.hideProgress();
            if (errorCode == 20000) {
                ShareHelper.updatePushTopics(userInfo.getCountry(), view.getSelectedCountry());
                userInfo.setCountry(view.getSelectedCountry());
                view.onCountryChanged();
                StatisticsReporter.reportEvent(context, "meEditCountry");
            }else{
                view.showErrorToast(R.string.device_settings_wifi_config_save_failed, errorCode);
            }
        }
    };

    public CountryPresenter(Context context, CountryView view) {
        this.context = context;
        this.view = view;
        userInfo = ProviderFactory.getAccountProvider().getUserInfo();
    }

    /**
     * The argument goes to modifyCountry unchanged. Progress stays on screen until the handler
     * runs.
     */
    public void updateCountry(String country) {
        view.showProgress();
        ProviderFactory.getAccountProvider().modifyCountry(country, new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                view.hideProgress();
                if (msg.what == 1) {
                    StatisticsReporter.reportEvent(context, "meEditCountry");
                    // User info is fetched again after success so that getPreCountry and
                    // getCountry describe the change just made. The push-topic update is skipped
                    // when the provider returns null.
                    UniUserInfo userInfo = ProviderFactory.getAccountProvider().getUserInfo();
                    CountryPresenter.this.userInfo = userInfo;
                    if (CountryPresenter.this.userInfo != null){
                        ShareHelper.updatePushTopics(userInfo.getPreCountry(), userInfo.getCountry());
                    }
                    // The view is notified and the toast shown even when the reloaded user info is
                    // null.
                    view.onCountryChanged();
                    view.showToast(R.string.user_account_info_update_success);
                } else {
                    // A failure whose msg.obj is not a BusinessException hides progress but shows
                    // no message.
                    if (msg.obj instanceof BusinessException) {
                        BusinessException exception = (BusinessException) msg.obj;
                        Toast.makeText(context, ErrorMessageHelper.getErrorMessage(exception, context), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click first, then the view id picks the action. Unknown ids
        // get only the base handling.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                view.goBack();
                break;
            case R.id.title_right:
                view.submitCountry();
                break;
            case R.id.country_input:
                view.showSearch();
                break;
            case R.id.country_clear_drawable:
                view.clearSearch();
                break;
            case R.id.country_search_cancel:
                view.cancelSearch();
                break;
            case R.id.location_iv:
                view.locate();
                break;
            default:
                break;
        }
    }
}

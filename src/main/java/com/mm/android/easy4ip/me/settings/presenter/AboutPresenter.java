/*
 * Fills in the About screen's version label and handles its clicks. loadVersion reads the
 * installed package's versionName and passes it to the SwitchView. onClick closes the page, or
 * opens the agreement, privacy or data-protection page in CommonWebViewActivity with a language
 * parameter appended. Quick taps on the icon are counted to flip the stored log setting. The
 * counter and the updateCheckClicked latch persist across clicks, so one run of quick taps toggles
 * at most once until a slow tap resets both.
 */
package com.mm.android.easy4ip.me.settings.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.mimo.android.aissmarthome.R;
import com.mm.android.app.ProviderFactory;
import com.mm.android.common.util.ClickGuard;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.easy4ip.me.settings.AboutActivity;
import com.mm.android.easy4ip.me.settings.view.SwitchView;
import com.mm.android.easy4ip.share.ui.ViewController;
import com.mm.android.logic.util.AppPrefs2;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;

public class AboutPresenter extends ViewController {
    private SwitchView view;
    private Context context;
    /**
     * Taps counted in the current quick run; reset to 0 after a toggle or on any tap ClickGuard
     * does not report as continuous.
     */
    private int clickCount;
    /**
     * Latch set after a toggle so further quick taps in the same run are ignored; only a
     * non-continuous tap clears it.
     */
    private boolean updateCheckClicked;

    public AboutPresenter(Context context,SwitchView view){
        this.view = view;
        this.context = context;
    }


    public void loadVersion() {
        try {
            // Flag 0 asks for no extra package data, since only versionName is used; if the lookup
            // fails the trace is printed and the label stays unchanged.
            PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            view.showVersion(pkg.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every view before the id switch.
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                view.closePage();
                break;
            case R.id.me_settings_about_icon:
                // Four quick taps on the icon toggle the log mode
                boolean isLogMode = AppPrefs2.isLogEnable();
                if (ClickGuard.isContinuousClick()){
                    if (!updateCheckClicked){
                        clickCount++;
                        // Trace: quick taps that raise the count to 1, 2 and 3 change nothing; the
                        // tap that makes it 4 flips the mode, sets the latch and zeroes the
                        // counter.
                        if (clickCount >= 4){
                            if (isLogMode){
                                AppPrefs2.setLogEnable(false);
                                LogHelper.setLogMode(false,false,false);
                                view.showLogSwitched(false);
                            }else {
                                AppPrefs2.setLogEnable(true);
                                LogHelper.setLogMode(true,true,true);
                                view.showLogSwitched(true);
                            }
                            // Logger2 gets the inverse of the value read before the branch, the
                            // same new state given to AppPrefs2 and LogHelper.
                            Logger2.setLogEnable(!isLogMode);
                            updateCheckClicked = true;
                            clickCount = 0;
                        }
                    }

                }else {
                    // A tap not reported as continuous ends the run: the counter restarts at 0 and
                    // the latch is released, so a later quick run can toggle again.
                    clickCount = 0;
                    updateCheckClicked = false;
                }
                break;
            case R.id.about_registration_agreement:
                // Each legal page URL goes through addLanguageParam before opening, so the web
                // page receives the app language.
                openWebPage(context,addLanguageParam("https://www.vendor.example/smarthome/term-and-condition"));
                break;
            case R.id.about_privacy_policy:
                openWebPage(context,addLanguageParam("https://www.vendor.example/privacypolicy/smarthome"));
                break;
            case R.id.about_data_protection_guideline:
                openWebPage(context,addLanguageParam(AboutActivity.DATA_PROTECTION_URL));
                break;
        }
    }

    /**
     * Plain concatenation: the base URL, then '?lan=', then whatever getLanguage() returns, with
     * no check for an existing query string.
     */
    private String addLanguageParam(String url) {
        return url + "?lan=" + ProviderFactory.getAppProvider().getLanguage();
    }

    /**
     * Passes the URL in the 'url' extra and isTitleFollowHTML as true, then starts
     * CommonWebViewActivity from the given context.
     */
    private void openWebPage(Context mContext,String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("isTitleFollowHTML", true);
        intent.setClass(mContext, CommonWebViewActivity.class);
        mContext.startActivity(intent);
    }
}

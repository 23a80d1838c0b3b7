/*
 * Shows the About settings page: app icon, version text, and entries for the registration
 * agreement, privacy policy and data protection guideline. An AboutPresenter built in onCreate is
 * asked to load the version, which arrives through showVersion. The same presenter receives every
 * click and answers through the SwitchView methods showLogSwitched and closePage. The three URL
 * constants are public.
 */
package com.mm.android.easy4ip.me.settings;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimo.android.aissmarthome.R;
import com.mm.android.common.inject.BindView;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.easy4ip.me.settings.presenter.AboutPresenter;
import com.mm.android.easy4ip.me.settings.view.SwitchView;
import com.mm.easy4ip.dhcommonlib.oem.OEMMoudle;

public class AboutActivity extends BaseActivity implements SwitchView {

    public static final String PRIVACY_URL = "https://www.provider.example/privacypolicy/smarthome";
    public static final String TERMS_URL = "https://www.provider.example/smarthome/term-and-condition";

    /**
     * Built once when the class initialises, from the OEM module's entry server host. A host that
     * changes later is not picked up.
     */
    public final static String DATA_PROTECTION_URL = "https://" + OEMMoudle.getInstance().getEntryServerHost() + "/viewWeb/data_protection_guideline.html";

    @BindView(viewId = R.id.me_settings_about_icon)
    private ImageView icon;
    @BindView(viewId = R.id.me_settings_about_title)
    private CommonTitle title;
    @BindView(viewId = R.id.me_settings_about_version)
    private TextView versionText;
    private AboutPresenter presenter;

    @BindView(viewId = R.id.about_registration_agreement)
    private TextView registrationAgreementText;
    @BindView(viewId = R.id.about_privacy_policy)
    private TextView privacyPolicyText;
    @BindView(viewId = R.id.about_data_protection_guideline)
    private TextView dataProtectionText;

    /**
     * Relies on the bound view fields, which is why onCreate calls it only after super.onCreate.
     * One presenter instance is the listener for all six clickable views.
     */
    private void initPresenter() {
        presenter = new AboutPresenter(this, this);
        presenter.loadVersion();
        icon.setOnClickListener(presenter);
        title.setLeftListener(presenter);
        versionText.setOnClickListener(presenter);

        registrationAgreementText.setOnClickListener(presenter);
        privacyPolicyText.setOnClickListener(presenter);
        dataProtectionText.setOnClickListener(presenter);
    }

    @Override
    public void showLogSwitched(boolean opened) {
        if (opened) {
            showToast("Log opened");
        } else {
            showToast("Log closed");
        }
    }

    @Override
    public void showVersion(String s) {
        // The version string is appended directly after the localized label, with no separator
        // added here.
        versionText.setText(getString(R.string.me_settings_about_version_code) + s);
    }

    @Override
    public void closePage() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initPresenter runs after it. initPresenter
        // dereferences the bound fields, so keep this order.
        this.setContentView(R.layout.me_settings_about);
        super.onCreate(savedInstanceState);
        initPresenter();
    }

}

/*
 * Lets the user enter the password for the phone's current Wi-Fi before device configuration.
 * initData creates the presenter, picks the title mode from the config mode, and fills in the SSID
 * and saved password. If the SSID is empty on that first load, it asks for fine-location
 * permission and checks location services before reading the SSID again. Connectivity broadcasts,
 * onResume and the password watcher keep the SSID, the password field and the next button up to
 * date. Next saves the Wi-Fi info through the presenter and opens the device Wi-Fi config step;
 * the presenter reads the input back through getPassword and isPwdVisible.
 */
package com.mm.android.deviceaddmodule.fragment;


import com.mm.android.deviceaddmodule.R;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.deviceaddmodule.base.BaseFragment;
import com.mm.android.deviceaddmodule.contract.WifiPwdContract;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddNavigator;
import com.mm.android.deviceaddmodule.helper.DeviceConnectionHelper;
import com.mm.android.deviceaddmodule.presenter.WifiPwdPresenterImpl;
import com.mm.android.mobilecommon.base.BaseCallback;
import com.mm.android.mobilecommon.common.PermissionRequester;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.location.LocationHelper;
import com.mm.android.mobilecommon.utils.ImageFileSaver;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

public class WifiPwdFragment extends BaseFragment implements View.OnClickListener, WifiPwdContract.View {
    /**
     * Assigned only in initData, so refreshWifi, onResume and the click handlers depend on
     * initData having run first.
     */
    WifiPwdContract.Presenter presenter;
    private TextView          pwdCheckView;
    private ClearPasswordEditText    pwdEdit;
    private TextView          ssidView;
    private TextView          nextButton;
    private ImageView         switchWifiView;
    private TextView          tip5gView;

    /**
     * Strips characters that DeviceConnectionHelper.filterInvalidString rejects as the user types,
     * then re-evaluates the next button.
     */
    private final TextWatcher pwdWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Detach while rewriting the filtered text so the change does not re-trigger this watcher
            WifiPwdFragment.this.pwdEdit.removeTextChangedListener(WifiPwdFragment.this.pwdWatcher);
            String strPwd = DeviceConnectionHelper.filterInvalidString(s.toString());
            // Rewrites the field only when filtering removed something, so ordinary typing keeps
            // its cursor position.
            if (!(strPwd.equals(s.toString()))) {
                WifiPwdFragment.this.pwdEdit.setText(strPwd);
                // setText resets the cursor, so it is moved to the end of the filtered text.
                WifiPwdFragment.this.pwdEdit.setSelection(strPwd.length());
            }
            // The watcher is attached again only after any rewrite, so the setText above never
            // re-enters it.
            WifiPwdFragment.this.pwdEdit.addTextChangedListener(WifiPwdFragment.this.pwdWatcher);
            // The button depends only on Wi-Fi connectivity, so an empty password still leaves it
            // enabled.
            WifiPwdFragment.this.updateNextButton();
        }
    };

    /**
     * With no Wi-Fi, both fields are cleared and a toast is shown. Otherwise an empty SSID leads
     * to the location permission flow only when forcePermissonRes is true (from initData). With
     * false (from connectivity broadcasts), the empty SSID is simply displayed. If the activity is
     * null, the Wi-Fi check is skipped and the else branch runs.
     */
    private void refreshWifi(boolean forcePermissonRes) {
        if (getActivity() != null && !DeviceConnectionHelper.isWifiConnected(getActivity())) {
            ssidView.setText("");
            pwdEdit.setText("");
            showToastResId(R.string.add_device_con_wifi);
        } else {
            String ssid = this.presenter.getCurWifiName();
            if (TextUtils.isEmpty(ssid) && forcePermissonRes) {
                requestLocationPermission();
            } else {
                ssidView.setText(ssid);
                updatePasswordView();
            }
        }
    }


    /**
     * The arguments bundle is empty; the fragment takes all its state from the presenter.
     */
    public static WifiPwdFragment newInstance() {
        WifiPwdFragment fragment = new WifiPwdFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If permission is already granted, this goes straight to updateSsidByLocation; otherwise it
     * continues there on grant. On denial nothing more happens and the SSID stays empty.
     */
    private void requestLocationPermission() {
        if (getActivity() == null) {
            return;
        }

        PermissionRequester permissionRequester = new PermissionRequester(this);
        if (permissionRequester.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
            updateSsidByLocation();
        } else {
            permissionRequester.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                    new BaseCallback() {
                        @Override
                        public boolean onDenied() {
                            return true;
                        }

                        @Override
                        public void onGranted() {
                            WifiPwdFragment.this.updateSsidByLocation();
                        }
                    });
        }
    }

    /**
     * Location services must also be on. If they are off, a dialog offers the system location
     * settings, and the SSID is next read in onResume when the user returns.
     */
    private void updateSsidByLocation() {
        if (LocationHelper.isLocationServiceEnabled(getActivity())) {
            this.ssidView.setText(this.presenter.getCurWifiName());
            updatePasswordView();
        } else {
            showLocationServiceDialog();
        }
    }

    private void showLocationServiceDialog() {
        new CommonDialog.Builder(getActivity())
                .setMessage(R.string.add_device_goto_open_location_service)
                .setCancelButton(R.string.common_cancel, null)
                .setConfirmButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int which, boolean checked) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).create()
                .show(getFragmentManager(), null);
    }

    /**
     * Both branches set the visibility toggle from the saved flag; an empty or missing saved
     * password clears the field.
     */
    private void updatePasswordView() {
        String pwd = this.presenter.getSavedPassword();
        boolean isPwdVisible = this.presenter.isSavedPwdVisible();
        if (!TextUtils.isEmpty(pwd)) {
            pwdEdit.setText(pwd);
            pwdCheckView.setSelected(isPwdVisible);
        } else {
            pwdEdit.setText("");
            pwdCheckView.setSelected(isPwdVisible);
        }
    }

    /**
     * The 5G tip is shown only when the presenter reports no 5G support.
     */
    private void updateTip5g() {
        if (this.presenter.isSupport5G()) {
            this.tip5gView.setVisibility(View.GONE);
        } else {
            this.tip5gView.setVisibility(View.VISIBLE);
        }
    }

    private void updateNextButton() {
        if (getActivity() != null && !DeviceConnectionHelper.isWifiConnected(getActivity())) {
            ViewUtils.setEnabled(false, nextButton);
        } else {
            ViewUtils.setEnabled(true, nextButton);
        }
    }

    /**
     * Passes false to refreshWifi, so a connectivity broadcast never triggers a permission prompt.
     */
    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            updateNextButton();
            refreshWifi(false);
        }
    }

    @Override
    protected void initViews(View view) {
        this.switchWifiView = ((ImageView) view.findViewById(R.id.switch_wifi));
        this.nextButton = ((TextView) view.findViewById(R.id.next));
        this.tip5gView = ((TextView) view.findViewById(R.id.tv_5g_tip));
        this.ssidView = ((TextView) view.findViewById(R.id.ssid));
        this.pwdEdit = ((ClearPasswordEditText) view.findViewById(R.id.wifi_pwd));
        // App type 1 turns off the password show/hide toggle; every other type turns it on.
        if(ProviderFactory.getAppProvider().getAppType() != 1){
            this.pwdEdit.setToggleEnabled(true);
        }else {
            this.pwdEdit.setToggleEnabled(false);
        }
        this.nextButton.setOnClickListener(this);
        this.pwdCheckView = ((TextView) view.findViewById(R.id.wifi_pwd_check));
        this.pwdEdit.addTextChangedListener(this.pwdWatcher);
        this.tip5gView.setOnClickListener(this);
        this.pwdCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking saves the Wi-Fi info at once; checking is saved only later, when next
                // is pressed.
                v.setSelected(!v.isSelected());
                if (!(v.isSelected()))
                    WifiPwdFragment.this.presenter.saveWifiInfo();
            }
        });
        this.switchWifiView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter must exist before the update calls below, since all of them read from it.
        this.presenter = new WifiPwdPresenterImpl(this);
        String mode = this.presenter.getConfigMode();
        // A mode equal to LAN (ignoring case) gives MORE; any other mode containing LAN
        // (case-sensitive) gives MORE2; anything else gives MORE.
        if (DeviceAddInfo.ConfigMode.LAN.name().equalsIgnoreCase(mode))
            DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        else {
            if (mode.contains(DeviceAddInfo.ConfigMode.LAN.name()))
                DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE2);
            else
                DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.MORE);
        }
        updateTip5g();
        updateNextButton();
        // Runs last and with true, so only the first load may prompt for location permission.
        refreshWifi(true);
    }

    @Override
    public String getPassword() {
        // Returns the text after filtering, because the watcher has already rewritten invalid
        // input.
        return this.pwdEdit.getText().toString();
    }

    @Override
    protected IntentFilter createIntentFilter() {
        IntentFilter inf = new IntentFilter();
        inf.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        return inf;
    }

    @Override
    public boolean isPwdVisible() {
        // The password visibility flag is stored as the selected state of the check view.
        return this.pwdCheckView.isSelected();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (getActivity() == null) {
            return;
        }
        // Checks run in order: Wi-Fi connected, then SSID non-empty, then hide the keyboard, save,
        // and navigate.
        if (R.id.next == id) {
            if (!DeviceConnectionHelper.isWifiConnected(getActivity())) {
                showNotice(R.string.add_device_con_wifi);
            } else if (TextUtils.isEmpty(this.ssidView.getText().toString())) {
                // An empty SSID shows the location permission explanation instead of continuing.
                showHint(R.string.mobile_common_permission_explain_access_location_usage);
            } else {
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService("input_method");
                im.hideSoftInputFromWindow(this.pwdEdit.getWindowToken(), 0);
                // Wi-Fi info is saved before leaving for the device Wi-Fi config step.
                this.presenter.saveWifiInfo();
                DeviceAddNavigator.goToDeviceWifiConfig(this);
            }
        } else if (R.id.tv_5g_tip == id) {
            // 7001 is the request code passed to the navigator for the 5G tip screen.
            DeviceAddNavigator.goToWifi5GTip(this, 7001);
        } else if (R.id.switch_wifi == id) {
            ImageFileSaver.gotoWifiSetting(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_wifi_pwd, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the soft keyboard only while the activity and the password field still exist.
        if ((getActivity() != null) && (this.pwdEdit != null)) {
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService("input_method");
            im.hideSoftInputFromWindow(this.pwdEdit.getWindowToken(), 0);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the SSID and password, for example after returning from Wi-Fi or location
        // settings. Unlike refreshWifi, it checks no connectivity and prompts for nothing.
        this.ssidView.setText(this.presenter.getCurWifiName());
        updatePasswordView();
    }
}

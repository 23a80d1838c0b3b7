/*
 * Lets the user view and change a device's address, acting as the view for a
 * DeviceAddressPresenter that onPrepare creates and to which nearly every action is delegated.
 * initData loads the device from the fragment arguments and schedules the address load. The
 * presenter reports back through showAddress and onAddressSaved. The user sets a place either in a
 * LocationPicker, whose selection is passed on to setAddress, or through the presenter's
 * startLocation. The title bar's save item calls saveAddress, and back navigation can be held by
 * an exit confirmation dialog kept in exitDialog.
 */
package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.contract.WeatherSettingContract;
import com.mm.android.devicemodule.devicemanager.entity.NamedItemList;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceAddressPresenter;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.List;

public class WeatherSettingFragment<T extends WeatherSettingContract.Presenter> extends PopWindowBaseFragment<T> implements View.OnClickListener, WeatherSettingContract.View, LocationPicker.OnLocationSelectedListener, CommonTitle.OnTitleClickListener {
    private LocationPicker            locationPicker  = null;
    private TextView                  localSearchView;
    private ImageView                 localIntimeView;
    protected CommonTitle             commonTitle;

    @Override
    public void onTitleClick(int id) {
        // Title item 0 is the back action and item 2 the save action; initData disables item 2 for
        // shared devices, so saving cannot start from there.
        switch (id){
            case 0:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case 2:
                presenter.saveAddress();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddressSaved() {
        if (getActivity() != null) {
            // Only sets result code 30001 on the host activity; the screen is not closed here.
            getActivity().setResult(30001);
        }
    }

    @Override
    protected void initView(View view) {
        localSearchView = (TextView) view.findViewById(R.id.cam_local_search);
        localIntimeView = (ImageView) view.findViewById(R.id.cam_local_intime);
        localSearchView.setOnClickListener(this);
        localIntimeView.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed2() {
        // When the presenter's getCurrentDevice() returns true, back is consumed by returning true
        // and the user must confirm leaving in the exit dialog; otherwise the base class decides.
        if (presenter.getCurrentDevice()) {
            showExitDialog();
            return true;
        } else {
            return super.onBackPressed2();
        }
    }

    @Override
    public void showAddress(String locationInfo) {
        localSearchView.setText(locationInfo);
    }

    @Override
    public void onLocationSelected(String province, String city, String area) {
        presenter.setAddress(province, city, area);
    }

    private CommonDialog exitDialog;

    private void showExitDialog() {
        if (getActivity() != null) {
            // Any visible dialog is dismissed first, so repeated back presses replace a showing
            // dialog instead of stacking a second one.
            dismissExitDialog();
            exitDialog = new CommonDialog.Builder(getActivity()).setMessage(R.string.device_manager_not_saved_tip).setPositiveButton(R.string.device_manager_exit, new CommonDialog.OnButtonClickListener() {
                @Override
                public void onClick(CommonDialog dialog, int which, boolean data) {
                    // Confirming pops one entry when the activity's fragment back stack has
                    // entries, and finishes the activity only when that stack is empty.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        getActivity().finish();
                    }
                }
            }).setNegativeButton(R.string.common_cancel, null).create();
            exitDialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    private void dismissExitDialog() {
        // The reference is cleared only when the dialog was visible; a dialog that is not visible
        // keeps its reference until the next showExitDialog overwrites it.
        if (exitDialog != null && exitDialog.isVisible()) {
            // dismissAllowingStateLoss lets this run from onDestroy, after the activity state may
            // already be saved, without throwing as a plain dismiss would.
            exitDialog.dismissAllowingStateLoss();
            exitDialog = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_weather_setting, container, false);
        return view;
    }

    @Override
    protected View createContentView(View view) {
        commonTitle = (CommonTitle) view.findViewById(R.id.title);
        commonTitle.initView(R.drawable.mobile_common_title_back, R.drawable.selector_common_title_save, R.string.device_manager_weather_setting);
        commonTitle.setOnTitleClickListener(this);
        // The title bar itself is what this method hands back as the content view.
        View view2 = commonTitle;
        return view2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissExitDialog();
    }

    @Override
    protected void initData() {
        presenter.initDevice(getArguments());
        // Shared devices are read-only here: the save item (id 2) and both location controls are
        // disabled.
        if (presenter.getDevice().isShare()) {
            commonTitle.setTitleEnabled(false, 2);
            ViewUtils.setEnabled(false, localSearchView, localIntimeView);
        }

        // The address load runs 100 ms later on the current thread's looper, while stopLocation
        // below runs at once, so a location request is stopped before the delayed load starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadDeviceAddress();
            }
        }, 100);
        presenter.stopLocation();
    }

    @Override
    public void onPrepare() {
        // Unchecked cast: the presenter is a DeviceAddressPresenter whatever T is declared as, and
        // the other methods dereference presenter, so this has to run before they do.
        presenter = (T)new DeviceAddressPresenter(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cam_local_search) {
            // Both controls drop a tap that ViewUtils.isFastDoubleClick reports as too quick, so a
            // burst of taps opens one picker or starts one location request.
            if (ViewUtils.isFastDoubleClick()) {
                return;
            }
            showLocationPicker();
        } else if (id == R.id.cam_local_intime) {
            if (ViewUtils.isFastDoubleClick()) {
                return;
            }
            presenter.startLocation();
        }
    }

    private void showLocationPicker() {
        // The picker is built once and reused, with this fragment as its selection listener.
        if (locationPicker == null) {
            locationPicker = new LocationPicker((BaseFragmentActivity) getActivity());
            locationPicker.setOnLocationSelectedListener(this);
        }

        List<NamedItemList> provinces = presenter.getProvinceList();
        // With a null or empty province list the picker is not shown at all.
        if (provinces != null && !provinces.isEmpty()) {
            locationPicker.setProvinces(provinces);
            // With no province in the edited address, the picker preselects the
            // device_manager_zhejiang string with an empty city and district; otherwise it
            // restores the edited province, city and district.
            if (TextUtils.isEmpty(presenter.getEditedAddress().getProvince())){
                String province = getString(R.string.device_manager_zhejiang);
                locationPicker.selectLocation(province,"","");
            }else {
                locationPicker.selectLocation(presenter.getEditedAddress().getProvince(), presenter.getEditedAddress().getCity(), presenter.getEditedAddress().getDistrict());
            }
            locationPicker.show(getView());
        }
    }
}

/*
 * Lets the user view, pick or locate a device's province, city and district and save them to the
 * device. Three AddressInfo records share the state: currentAddress mirrors what the device
 * reported or last accepted, editedAddress holds the pending choice from setAddress or a location,
 * and sentAddress freezes the values of a save in flight. Loads, saves and location requests run
 * through handlers that update these records and call the view. inChina gates saving and is
 * cleared only when a located country does not match device_manager_china. initDevice must supply
 * the device before loading or saving, because both read its id.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.WeatherSettingContract;
import com.mm.android.devicemodule.devicemanager.entity.NamedItemList;
import com.mm.android.devicemodule.devicemanager.entity.NamedStringList;
import com.mm.android.devicemodule.devicemanager.helper.PasswordFilter;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.location.LocationInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAddressPresenter<T extends WeatherSettingContract.View, F extends DeviceModel> extends BasePresenter<T> implements WeatherSettingContract.Presenter {

    /**
     * Built by createModel in the constructor through an unchecked cast, so F must accept a
     * DeviceRepository unless a subclass overrides createModel.
     */
    protected F model;
    protected Context context;
    protected DHDevice device;

    /**
     * Starts true and is set true again by setAddress and by any address loaded or located inside
     * China.
     */
    protected boolean inChina = true;

    /**
     * Replaced on each startLocation or loadDeviceAddress call, so a reply to an earlier request
     * goes to a cancelled handler.
     */
    protected BaseHandler locationHandler;
    protected BaseHandler addressHandler;
    /**
     * Answers saveAddress; it shows a progress dialog in onMessageReady and cancels it in
     * onBeforeHandle.
     */
    protected BaseHandler saveHandler = new BaseWeakHandler<T>(viewRef) {
        @Override
        public void onMessageReady() {
            viewRef.get().showProgressDialog();
        }

        @Override
        protected void onBeforeHandle() {
            viewRef.get().cancelProgressDialog();
        }

        @Override
        protected void processMessage(Message msg) {
            if (!viewRef.get().isViewActive()) {
                return;
            }
            // Only a successful save makes current follow the sent values. After a failure, edited keeps
            // the unsaved choice, so getCurrentDevice still reports a change.
            if (msg.what == 1) {
                currentAddress.setProvince(sentAddress.getProvince());
                currentAddress.setCity(sentAddress.getCity());
                currentAddress.setDistrict(sentAddress.getDistrict());
                viewRef.get().showToastInfo(R.string.device_manager_save_success);
                viewRef.get().onAddressSaved();
            } else {
                viewRef.get().showToastInfo(R.string.device_manager_save_failed);
            }
        }
    };

    /**
     * All fields start as empty strings, so getCurrentDevice can compare values before any address
     * is loaded.
     */
    protected DeviceAddressPresenter<T, F>.AddressInfo currentAddress = new AddressInfo();
    protected DeviceAddressPresenter<T, F>.AddressInfo editedAddress = new AddressInfo();
    /**
     * This snapshot is taken in saveAddress, so edits made while the request runs do not reach
     * currentAddress when it succeeds.
     */
    private DeviceAddressPresenter<T, F>.AddressInfo sentAddress = new AddressInfo();

    public DeviceAddressPresenter(T view) {
        super(view);
        createModel();
    }

    @Override
    public DHDevice getDevice() {
        return device;
    }

    @Override
    public void initDevice(Bundle bundle) {
        if (bundle != null) {
            String deviceId = bundle.getString("device_id");
            // Without a bundle, device keeps its previous value, which is null on first use.
            device = ProviderFactory.getDeviceCacheManager().getDeviceById(deviceId);
        }
    }

    @Override
    public void setAddress(String province, String city, String district) {
        // A manual choice allows saving again, even after a location outside China.
        inChina = true;
        editedAddress.setProvince(province);
        editedAddress.setCity(city);
        editedAddress.setDistrict(district);
        // Shown as province, city and district joined by single spaces, the same layout used after
        // loading or locating.
        String text = province + " " + city + " " + district;
        viewRef.get().showAddress(text);
    }

    @Override
    public void loadDeviceAddress() {
        // The previous request's handler is cancelled and emptied, so only the newest reply
        // updates the address.
        if (addressHandler != null) {
            addressHandler.cancel();
            addressHandler.removeCallbacksAndMessages(null);
            addressHandler = null;
        }
        addressHandler = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            protected void processMessage(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                if (msg.what == 1) {
                    // The list holds province, city and district at indexes 0 to 2; an empty
                    // province leaves both records and the shown text unchanged.
                    ArrayList<String> strings = (ArrayList<String>) msg.obj;
                    if (strings != null) {
                        if (!TextUtils.isEmpty(strings.get(0))) {
                            // Loading sets current and edited to the same values, so
                            // getCurrentDevice reports no change until the user edits.
                            inChina = true;
                            currentAddress.setProvince(strings.get(0));
                            currentAddress.setCity(strings.get(1));
                            currentAddress.setDistrict(strings.get(2));
                            editedAddress.setProvince(strings.get(0));
                            editedAddress.setCity(strings.get(1));
                            editedAddress.setDistrict(strings.get(2));
                            viewRef.get().showAddress(currentAddress.getProvince() + " " + currentAddress.getCity() + " " + currentAddress.getDistrict());
                        }
                    }
                } else {
                    // A failed load shows the get-failed text in the address field but leaves both
                    // records as they were.
                    viewRef.get().showAddress(viewRef.get().getContextInfo().getString(R.string.device_manager_get_failed));
                }
            }
        };
        model.getDeviceAddress(device.getDeviceId(), "", addressHandler);
    }

    @Override
    public void startLocation() {
        if (locationHandler != null) {
            locationHandler.cancel();
            locationHandler = null;
        }
        // Only what 1, which carries a LocationInfo, is acted on; other messages are ignored.
        locationHandler = new BaseHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                if (!viewRef.get().isViewActive()) {
                    return;
                }
                switch (msg.what) {
                    case 1: {
                        LocationInfo info = (LocationInfo) msg.obj;
                        onLocation(info);
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        // Without any network the request is still sent, and the failure text is shown at once,
        // which clears editedAddress.
        if (!NetworkUtils.isAnyNetworkConnected(viewRef.get().getContextInfo())) {
            ProviderFactory.getDHDeviceCustomProvider().requestLocation((Handler) locationHandler);
            showLocationError();
            return;
        }
        ProviderFactory.getDHDeviceCustomProvider().requestLocation((Handler) locationHandler);
    }

    @Override
    public List<NamedItemList> getProvinceList() {
        String addressString = "";
        try {
            addressString = ProviderFactory.getDHDeviceCustomProvider().getAddressJson();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        // Provider JSON is preferred; when it is empty or could not be fetched, the bundled
        // address.txt asset is parsed instead.
        List<NamedItemList> items = parseProvinces(TextUtils.isEmpty(addressString) ? FileUtils.readAssetAsString(viewRef.get().getContextInfo(), "address.txt") : addressString);
        // An empty parse asks the provider to refresh its address data and returns null rather
        // than an empty list, so callers must handle null.
        if (items == null || items.isEmpty()) {
            try {
                ProviderFactory.getDHDeviceCustomProvider().updateAddressData();
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            items = null;
        }
        return items;
    }

    @Override
    public void stopLocation() {
        // The handler passed here ignores every message.
        ProviderFactory.getDHDeviceCustomProvider().cancelLocation(new BaseHandler() {
            @Override
            public void onHandleMessage(Message msg) {

            }
        });
    }

    @Override
    public boolean getCurrentDevice() {
        // True when any field differs, ignoring case: current "A","B","C" against edited
        // "a","B","D" gives true from the district alone.
        return !currentAddress.getProvince().equalsIgnoreCase(editedAddress.getProvince()) ||
                !currentAddress.getCity().equalsIgnoreCase(editedAddress.getCity()) ||
                !currentAddress.getDistrict().equalsIgnoreCase(editedAddress.getDistrict());
    }

    @Override
    public void saveAddress() {
        // Refuses when the last location was outside China or no province is set, which also
        // covers the fields cleared after a location error.
        if (!inChina || TextUtils.isEmpty(editedAddress.getProvince())) {
            viewRef.get().showToastInfo(R.string.device_manager_choose_right_address);
            return;
        }
        sentAddress.setProvince(editedAddress.getProvince());
        sentAddress.setCity(editedAddress.getCity());
        sentAddress.setDistrict(editedAddress.getDistrict());
        model.setDeviceAddress(device.getDeviceId(), sentAddress.getProvince(), sentAddress.getCity(), sentAddress.getDistrict(), "", saveHandler);
    }

    @Override
    public DeviceAddressPresenter<T, F>.AddressInfo getEditedAddress() {
        // Returns the live record, not a copy, so a caller's changes alter what saveAddress sends.
        return editedAddress;
    }

    protected void createModel() {
        model = (F) new DeviceRepository();
    }

    /**
     * Expects an object whose Province array holds items with a Name and a City array, each city
     * having a Name and a District array of strings. A JSONException stops parsing and returns the
     * provinces completed so far, and empty input gives an empty list.
     */
    private List<NamedItemList> parseProvinces(String advson) {
        List<NamedItemList> items = new ArrayList<>();
        if (TextUtils.isEmpty(advson)) {
            return items;
        }
        try {
            JSONObject dddvalue = new JSONObject(advson);
            JSONArray dddvalues = dddvalue.getJSONArray("Province");
            for (int i = 0; i < dddvalues.length(); i++) {
                JSONObject jsonObject = dddvalues.getJSONObject(i);
                NamedItemList item = new NamedItemList();
                item.setName(jsonObject.getString("Name"));
                JSONArray array = jsonObject.getJSONArray("City");
                List<NamedStringList> stringLists = new ArrayList<>();
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jsonObject1 = array.getJSONObject(j);
                    NamedStringList namedStringList = new NamedStringList();
                    namedStringList.setName(jsonObject1.getString("Name"));
                    JSONArray array1 = jsonObject1.getJSONArray("District");
                    List<String> strings = new ArrayList<>();
                    for (int k = 0; k < array1.length(); k++) {
                        strings.add(array1.getString(k));
                    }
                    namedStringList.setValues(strings);
                    stringLists.add(namedStringList);
                }
                item.setItems(stringLists);
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    private void onLocation(LocationInfo info) {
        if (!viewRef.get().isViewActive()) {
            return;
        }
        // GPS, network and offline results are applied the same way; every other type, including
        // unknown ones, shows the location error.
        if (info.getLocationType() == LocationInfo.LocationType.TypeGpsLocation) {
            applyLocation(info);
        } else if (info.getLocationType() == LocationInfo.LocationType.TypeNetWorkLocation) {
            applyLocation(info);
        } else if (info.getLocationType() == LocationInfo.LocationType.TypeOffLineLocation) {
            applyLocation(info);
        } else if (info.getLocationType() == LocationInfo.LocationType.TypeServerError) {
            showLocationError();
        } else if (info.getLocationType() == LocationInfo.LocationType.TypeNetWorkException) {
            showLocationError();
        } else if (info.getLocationType() == LocationInfo.LocationType.TypeCriteriaException) {
            showLocationError();
        } else {
            showLocationError();
        }
    }

    private void applyLocation(LocationInfo info) {
        // The country must equal the localized device_manager_china text exactly. Otherwise the
        // address is cleared and inChina turns false, which blocks saveAddress until setAddress is
        // called.
        if (viewRef.get().getContextInfo().getString(R.string.device_manager_china).equals(info.getCountry())) {
            inChina = true;
            List<String> list = Arrays.asList(viewRef.get().getContextInfo().getResources().getStringArray(R.array.province_filter));
            // The located province is matched against the province_filter array before use; city
            // and district are taken unchanged.
            String province = PasswordFilter.matchProvince(info.getProvince(), list);
            String city = info.getCity();
            String district = info.getDistrict();
            editedAddress.setProvince(province);
            editedAddress.setCity(city);
            editedAddress.setDistrict(district);
            String displayAddress = province + " " + city + " " + district;
            viewRef.get().showAddress(displayAddress);
        } else {
            inChina = false;
            viewRef.get().showAddress(viewRef.get().getContextInfo().getString(R.string.device_manager_unknown_location));
            editedAddress.setProvince("");
            editedAddress.setCity("");
            editedAddress.setDistrict("");
        }
    }

    /**
     * Clearing editedAddress makes saveAddress refuse, because the province is now empty.
     */
    private void showLocationError() {
        viewRef.get().showToastInfo(R.string.device_manager_get_failed);
        viewRef.get().showAddress(viewRef.get().getContextInfo().getString(R.string.device_manager_get_failed));
        editedAddress.setProvince("");
        editedAddress.setCity("");
        editedAddress.setDistrict("");
    }

    @Override
    public void release() {
        // Handlers are cancelled and emptied so no reply reaches the view, and the provider's
        // location resources are released last.
        if (model != null) {
            model.cleanup();
            model = null;
        }
        if (locationHandler != null) {
            locationHandler.cancel();
            locationHandler.removeCallbacksAndMessages(null);
            locationHandler = null;
        }
        if (addressHandler != null) {
            addressHandler.cancel();
            addressHandler.removeCallbacksAndMessages(null);
            addressHandler = null;
        }
        if (saveHandler != null) {
            saveHandler.cancel();
            saveHandler.removeCallbacksAndMessages(null);
            saveHandler = null;
        }
        ProviderFactory.getDHDeviceCustomProvider().releaseLocation();
    }

    public class AddressInfo {
        private String province = "";
        private String city = "";
        private String district = "";

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }
    }
}

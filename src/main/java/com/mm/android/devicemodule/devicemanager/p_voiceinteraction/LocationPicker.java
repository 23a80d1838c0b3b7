/*
 * Shows a full-screen popup with three linked wheels for province, city and district, and reports
 * the chosen names to a listener on confirm. setProvinces must come first: it fills the province
 * wheel and cascades through refreshCities and refreshDistricts, which rebuild each lower wheel
 * from the items under the current upper selection. Turning the province or city wheel reaches
 * onChanged, which cascades the same way, while selectLocation positions the wheels from known
 * names. The provinces list is shared state, read by every refresh and by the confirm handler.
 */
package com.mm.android.devicemodule.devicemanager.p_voiceinteraction;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.entity.NamedItemList;
import com.mm.android.devicemodule.devicemanager.entity.NamedStringList;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.OnWheelChangedListener;

import java.util.List;

public class LocationPicker implements View.OnClickListener, OnWheelChangedListener {
	
	/**
	 * 用来接受选择的地理位置结果的回调接口
	 */
	interface OnLocationSelectedListener{
		/**
		 * Any of the three names may be null when that level has no data at the selected index.
		 */
		void onLocationSelected(String province,String city, String district);
	}
	
	/**
	 * Province tree: each entry holds its cities, each city its district strings; null until
	 * setProvinces is called.
	 */
	private List<NamedItemList> provinces = null;
	
	private PopupWindow popupWindow  = null;
	private BaseFragmentActivity activity = null;
	private LayoutInflater inflater = null;
	private View contentView = null;

	private AbstractWheel provinceWheel = null,cityWheel = null,districtWheel = null;
	private TextView confirmButton = null,cancelButton = null;
	
	/**
	 * Optional; without it, confirm only closes the popup.
	 */
	private OnLocationSelectedListener listener = null;

	public LocationPicker(BaseFragmentActivity activity){
		this.activity = activity;
		initialize();
	}
	
	private void initialize() {
		inflater = activity.getLayoutInflater();
		bindViews();
		createPopupWindow();
	}

	private void bindViews() {
		contentView = inflater.inflate(R.layout.dialog_choose_location, null);
		// Clicks on this layout view close the popup, as handled in onClick.
		contentView.findViewById(R.id.select_location_layout).setOnClickListener(this);

		confirmButton=(TextView)contentView.findViewById(R.id.confirm);
		cancelButton=(TextView)contentView.findViewById(R.id.cancel);

		provinceWheel=(AbstractWheel) contentView.findViewById(R.id.province_wheel);
		cityWheel=(AbstractWheel) contentView.findViewById(R.id.city_wheel);
		districtWheel=(AbstractWheel) contentView.findViewById(R.id.district_wheel);
		
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		provinceWheel.setVisibleItems(5);
		cityWheel.setVisibleItems(5);
		districtWheel.setVisibleItems(5);

		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		districtWheel.addChangingListener(this);
	}
	
	private void createPopupWindow() {
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		// Focusable so the popup takes key events and Back can close it.
		popupWindow.setFocusable(true);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow.dismiss();
			}
		});
	}

	private void refreshProvinces(){
		provinceWheel.setViewAdapter(new ProvinceWheelAdapter(activity, provinces));
		refreshCities();
		refreshDistricts();
	}

	private void refreshCities() {
		int provinceCurrentItem=provinceWheel.getCurrentItem();
		// Assumes provinces is non-null and contains the current province index; a null or empty
		// city list leaves the city and district wheels with their old adapters.
		List<NamedStringList> cities = provinces.get(provinceCurrentItem).getItems();
		if(cities != null && cities.size() > 0){
			CityWheelAdapter cityWheelAdapter = new CityWheelAdapter(activity, cities);
			cityWheel.setViewAdapter(cityWheelAdapter);
			// Resets to the first city so the district refresh below reads a valid index for the
			// new list.
			cityWheel.setCurrentItem(0);
			refreshDistricts();
		}
	}

	private void refreshDistricts() {
		int provinceCurrentItem=provinceWheel.getCurrentItem();
		List<NamedStringList> cities = provinces.get(provinceCurrentItem).getItems();
		int cityCurrentItem = cityWheel.getCurrentItem();
		// Bounds check on the city index; a null or empty district list leaves the district wheel
		// as it was.
		if(cities != null && cities.size() > cityCurrentItem){
			List<String> districts = cities.get(cityCurrentItem).getValues();
			if(districts != null && districts.size() > 0){
				districtWheel.setViewAdapter(new DistrictWheelAdapter(activity, districts));
				districtWheel.setCurrentItem(0);
			}
		}
	}

	public void show(View anchorView){
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
	}

	public void setOnLocationSelectedListener(OnLocationSelectedListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		if (wheel==provinceWheel) {
			refreshCities();
		}else if (wheel==cityWheel) {
			refreshDistricts();
		}
	}

	/**
	 * Matches names case-insensitively, level by level, and stops at the first empty name, so
	 * passing only a province moves just the province wheel. A name that is not found leaves the
	 * lower wheels unchanged. The loops do not break on a match, so with duplicate city or
	 * district names the last match wins. setProvinces must have been called first.
	 */
	public void selectLocation(String province,String city,String district){
		if(TextUtils.isEmpty(province)){
			return;
		}

		for(int i=0;i<provinces.size();i++){
			NamedItemList provinceBean=provinces.get(i);
			if(provinceBean!=null&&  provinceBean.getName().equalsIgnoreCase(province)){
				provinceWheel.setCurrentItem(i);
				if(TextUtils.isEmpty(city)){
					return;
				}
				List<NamedStringList> cities=provinceBean.getItems();
				for(int j=0;cities!=null&&j<cities.size();j++){
					NamedStringList cityBean = cities.get(j);
					if(cityBean!=null && cityBean.getName().equalsIgnoreCase(city)){
						// Sets this province's cities on the wheel before setting the index, so
						// position j is valid for this list whatever the wheel held before.
						cityWheel.setViewAdapter(new CityWheelAdapter(activity, cities));
						cityWheel.setCurrentItem(j);
						if(TextUtils.isEmpty(district)){
							return;
						}
						List<String> districts=cityBean.getValues();
						for(int k=0;districts!=null&&k<districts.size();k++){
							String districtString=districts.get(k);
							if(districtString!=null&&districtString.equalsIgnoreCase(district)){
								districtWheel.setViewAdapter(new DistrictWheelAdapter(activity, districts ));
								districtWheel.setCurrentItem(k);
							}
						}
					}
				}
			}
			
		}
	}


	public void setProvinces(List<NamedItemList> provinces) {
		this.provinces = provinces;
		refreshProvinces();
	}


	@Override
	public void onClick(View v) {
		int d=v.getId();
		if(d==R.id.select_location_layout){
			popupWindow.dismiss();
		}else if(d==R.id.confirm){
			// When ViewUtils.isFastDoubleClick reports true, the popup closes without notifying
			// the listener.
			if (ViewUtils.isFastDoubleClick()) {
				popupWindow.dismiss();
				return;
			}
			if (listener==null) {
				popupWindow.dismiss();
			}else {
				int provinceCurrentItem=provinceWheel.getCurrentItem();
				int cityCurrentItem = cityWheel.getCurrentItem();
				int districtCurrentItem = districtWheel.getCurrentItem();

				List<NamedStringList> cities = null;
				List<String> districts = null;

				// Each level is resolved only if the level above it was, and each step checks
				// bounds; for example, a province whose city list is null yields its name with
				// null city and district.
				String provinceName = null,cityName = null,districtName = null;
				if(provinces != null && provinces.size() > provinceCurrentItem){
					NamedItemList province = provinces.get(provinceCurrentItem);
					cities = province.getItems();
					provinceName = province.getName();
				}

				if(cities != null && cities.size() > cityCurrentItem) {
					NamedStringList city = cities.get(cityCurrentItem);
					districts = city.getValues();
					cityName = city.getName();
				}

				if(districts != null && districts.size() > districtCurrentItem){
					districtName = districts.get(districtCurrentItem);
				}

				listener.onLocationSelected(provinceName,cityName,districtName);
				popupWindow.dismiss();
			}
		}else if(d==R.id.cancel){
			if (ViewUtils.isFastDoubleClick()) {
				popupWindow.dismiss();
				return;
			}
			if (listener==null) {
				popupWindow.dismiss();
			}else {
				popupWindow.dismiss();
			}
		}
	}

}

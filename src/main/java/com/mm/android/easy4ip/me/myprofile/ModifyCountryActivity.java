/*
 * Lets the user pick an account country or region from a list loaded by CountryUtils, with
 * case-insensitive prefix search and a location lookup that preselects the matching country.
 * Clicks on the title, search field and location icon go to CountryPresenter, which drives the
 * public view methods such as showSearch, cancelSearch, submitCountry and locate. Focus on the
 * input switches search mode: onTextChanged filters into filteredCountries while searching and
 * restores the full list afterwards. Saving either returns the chosen name and code directly when
 * opened for registration, or sends the code to the presenter and returns it via onCountryChanged.
 */
package com.mm.android.easy4ip.me.myprofile;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimo.android.aissmarthome.R;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.easy4ip.me.myprofile.adapter.CountryAdapter;
import com.mm.android.easy4ip.me.myprofile.presenter.CountryPresenter;
import com.mm.android.easy4ip.me.myprofile.view.CountryView;
import com.mm.android.mobilecommon.base.BaseCallback;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.common.PermissionRequester;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.location.LocationHelper;
import com.mm.android.mobilecommon.location.LocationTask;
import com.mm.android.mobilecommon.utils.CountryUtils;
import com.mm.android.mobilecommon.utils.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path="/app/activity/ModifyCountryActivity") 
public class ModifyCountryActivity
  extends BaseFragmentActivity
  implements TextWatcher, CountryView, LocationTask.FailureCallback
{
  private CommonTitle titleView;
  private ClearEditText countryInput;
  private TextView cancelSearchText;
  private ListView countryListView;
  private TextView noCountryText;
  private InputMethodManager inputMethodManager;
  private CountryAdapter countryAdapter;
  /**
   * Static, so it is shared by all instances and replaced by each initData call.
   */
  private static List<Map<String, String>> countryData;
  private List<Map<String, String>> filteredCountries;
  private boolean isSearching = false;
  private boolean isUserRegister = false;
  /**
   * Index into countryData of a row picked while searching; onTextChanged applies it to the list
   * once search mode ends and resets it to -1.
   */
  private int selectedPosition = -1;
  private String selectedCountryName = "";
  private String selectedCountryCode = "";
  private CountryPresenter presenter;
  private String selectedCode;
  private ProgressDialog progressDialog;
  private ImageView clearButton;
  public String currentCountryName;
  private LinearLayout searchLayout;
  private TextView currentLocationText;
  private ImageView locationIcon;
  private ProgressBar locationProgress;
  private PermissionRequester permissionHelper;
  private LocationHelper locationHelper;
  private boolean hasRequestedPermission = false;
  
  private String getInputText() {
    return countryInput.getText().toString();
  }
  
  /**
   * Matches names case-insensitively and returns the first hit's value, or "CN" when no name
   * matches, e.g. text "france" yields France's code while "fra" yields "CN".
   */
  private String getCodeByName(String paramString) {
    String str = "CN";
    for (Map<String, String> localMap : countryData) {
      if (paramString.toLowerCase().equals(((String)localMap.get("name")).toLowerCase()))
      {
        str = (String)localMap.get("value");
        break;
      }
    }
    return str;
  } 
  
  private boolean isCountryName(String paramString) {
    for (Map<String, String> localMap : countryData) {
      // Rows whose value is "title" are excluded, so typing such a row's name does not count as a
      // country.
      if (paramString.equalsIgnoreCase(localMap.get("name")) && !"title".equalsIgnoreCase(localMap.get("value"))) {
        return true;
      }
    }
    return false;
  }
  
  protected void onCreate(Bundle paramBundle)
  {
    setContentView(R.layout.me_myprofile_country_list);
    super.onCreate(paramBundle);
    initViews();
    initData();
  } 
  
  private void initViews()
  {
    titleView = ((CommonTitle)findViewById(R.id.me_myprofile_country_title));



    countryInput = ((ClearEditText)findViewById(R.id.country_input));
    cancelSearchText = ((TextView)findViewById(R.id.country_search_cancel));
    countryListView = ((ListView)findViewById(R.id.country_list));
    noCountryText = ((TextView)findViewById(R.id.no_country_text));
    clearButton = ((ImageView)findViewById(R.id.country_clear_drawable));
    searchLayout = ((LinearLayout)findViewById(R.id.me_country_search_layout));
    currentLocationText = ((TextView)findViewById(R.id.current_location));

    locationIcon = ((ImageView)findViewById(R.id.location_iv));

    locationProgress = ((ProgressBar)findViewById(R.id.location_loading_pb));
  } 
  
  private void initData() {
    presenter = new CountryPresenter(this, this);
    progressDialog = new ProgressDialog(this, R.style.mobile_common_custom_dialog);
    progressDialog.setCanceledOnTouchOutside(false);
    // Rows are maps with "name" and "value" keys; rows whose value is "title" are skipped by the
    // search filter and by isCountryName.
    countryData = CountryUtils.loadCountries(this);
    countryAdapter = new CountryAdapter(this, countryData);
    countryListView.setAdapter(countryAdapter);
    titleView.setRightIcon(R.drawable.uni_common_save_selector);
    titleView.setLeftListener(presenter);
    titleView.setRightListener(presenter);
    countryInput.setOnClickListener(presenter);
    cancelSearchText.setOnClickListener(presenter);
    clearButton.setOnClickListener(presenter);
    locationIcon.setOnClickListener(presenter);
    // When true, saving returns the selection to the caller instead of updating through the
    // presenter.
    isUserRegister = getIntent().getBooleanExtra("IS_USER_REGISTER", false);
    initSelectedCountry();
    inputMethodManager = ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE));
    // Starts as a full copy of countryData; onTextChanged later clears and refills it.
    filteredCountries = new ArrayList();
    for (Map localMap : countryData) {
      filteredCountries.add(localMap);
    }
    setListeners();
    // The text watcher is added after initSelectedCountry, so its setText does not run the filter.
    countryInput.addTextChangedListener(this);
    permissionHelper = new PermissionRequester(this);
    locationHelper = new LocationHelper(this);
  }
  
  private void initSelectedCountry() {
    String countryCode = getIntent().getStringExtra("ACCOUNT_COUNTRY_CODE");
    // The intent's code wins; CountryUtils supplies one only when the extra is missing or empty.
    if (TextUtils.isEmpty(countryCode))
      countryCode = CountryUtils.getCountryCode(this);
    // An unmatched code still becomes selectedCountryCode while the name stays "China", e.g. code
    // "ZZ" gives name "China" with code "ZZ" and no row selected.
    String countryName = "China";
    if (!TextUtils.isEmpty(countryCode)) {
      for (int i = 0; i < countryData.size(); i++)
        if (countryCode.equalsIgnoreCase((String)((Map)countryData.get(i)).get("value")))
        {
          countryName = (String)((Map)countryData.get(i)).get("name");
          countryListView.setSelection(i);
          countryAdapter.setSelectedIndex(i);
          break;
        }
    }
    selectedCountryName = countryName;
    selectedCountryCode = countryCode;
    countryInput.setText(countryName);
    setCountryName(countryName);
  }
  
  private void setListeners() {
    countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
      {
        String str;
        int i;
        // While searching with text, positions index filteredCountries, so the name is mapped back
        // to its index in countryData; if it is not found, the clicked position is used as is.
        if ((isSearching) && (getInputText().length() != 0)) {
          str = (String)((Map)filteredCountries.get(paramAnonymousInt)).get("name");
          for (i = 0; i < countryData.size(); i++)
            if (str.equalsIgnoreCase((String)((Map)countryData.get(i)).get("name")))
            {
              selectedPosition = i;
              break;
            }
          if (i >= countryData.size())
            i = paramAnonymousInt;
        } else {
          str = (String)((Map)countryData.get(paramAnonymousInt)).get("name");
          countryAdapter.setSelectedIndex(paramAnonymousInt);
          i = paramAnonymousInt;
        }
        selectedCountryName = str;
        selectedCountryCode = ((String)((Map)countryData.get(i)).get("value"));
        // Dropping focusability clears focus, so the focus listener leaves search mode before
        // setText; the resulting onTextChanged then shows the full list and applies
        // selectedPosition.
        countryInput.setFocusable(false);
        countryInput.setText(str);
        clearButton.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(countryInput.getWindowToken(), 0);
        // currentCountryName keeps the confirmed name so cancelSearch can restore it.
        setCountryName(getInputText());
      }
    });
    countryInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View paramAnonymousView, boolean paramAnonymousBoolean)
      {
        if (paramAnonymousBoolean)
        {
          isSearching = true;

          cancelSearchText.setVisibility(View.VISIBLE);

          // Clearing the text runs the watcher with an empty string; afterTextChanged then puts
          // the full list back in the adapter and disables save until a full country name is
          // typed.
          countryInput.setText("");
          // Left and vertically centred while typing; the confirmed name is centred.
          countryInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        else
        {
          isSearching = false;


          cancelSearchText.setVisibility(View.GONE);
          clearButton.setVisibility(View.GONE);
          countryInput.setGravity(Gravity.CENTER);
        }
      }
    });
    countryListView.setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent)
      {
        switch (paramAnonymousMotionEvent.getAction())
        {
        // A move hides the keyboard as soon as the list scrolls. Returning false
        // leaves the scroll itself to the ListView.
        case MotionEvent.ACTION_MOVE: 
          inputMethodManager.hideSoftInputFromWindow(countryInput.getWindowToken(), 0);
          break;
        }
        return false;
      }
    });
  }
  
  private void requestLocation()
  {
    // Both the permission and an enabled location service are needed; otherwise
    // onLocationResult("") matches no code and shows the failure text.
    if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (LocationHelper.isLocationEnabled(this)))
    {
    
      Logger2.log("32752", "has location permission -> go to get location by best way");
      locationProgress.setVisibility(View.VISIBLE);
      locationIcon.setVisibility(View.GONE);
      currentLocationText.setText(getResources().getText(R.string.current_location));

      // This activity is passed as the failure callback; the spinner stays visible until
      // onLocationResult runs.
      locationHelper.startLocation(null, this);
    }
    else
    {
      showToast(getResources().getString(R.string.mobile_common_open_location_service));
      onLocationResult("");
    }
  } 
  



  public String getCountryName()
  {
    return currentCountryName;
  }
  
  public void setCountryName(String paramString) {
    currentCountryName = paramString;
  }
  
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  public void showToast(int paramInt) {
    showToastRes(paramInt);
  }
  
  public void showTip(int paramInt1, int paramInt2) {
    showErrorToast(paramInt1, paramInt2);
  }
  
  public void afterTextChanged(Editable paramEditable) {
    // Empty text shows the full list and disables save; otherwise save is enabled only on an exact
    // case-insensitive country name, e.g. "fran" disables it and "france" enables it.
    if (paramEditable.length() == 0) {
      countryAdapter.setCountries(countryData);
      titleView.setRightEnable(false);
    } else {
      titleView.setRightEnable(isCountryName(paramEditable.toString()));
    }
  }
  
  protected void onDestroy() {
    super.onDestroy();

    locationHelper.release();
  }
  
  protected void onPause() {
    super.onPause();
    inputMethodManager.hideSoftInputFromWindow(countryInput.getWindowToken(), 0);
  }
  
  public void showProgress() {
    // The guard keeps repeated calls from showing the dialog twice; the custom layout is applied
    // once it is showing.
    if ((progressDialog != null) && (!progressDialog.isShowing())) {
      progressDialog.show();
      progressDialog.setContentView(R.layout.user_module_common_progressdialog_layout);
    }
  }
  
  public void hideProgress() {
    if ((progressDialog != null) && (progressDialog.isShowing())) {
      progressDialog.dismiss();
    }
  }
  
  public void onCountryChanged() {
    Intent localIntent = new Intent();
    // selectedCode is set in the save dialog's non-registration branch before
    // presenter.updateCountry runs.
    localIntent.putExtra("ACCOUNT_COUNTRY_CODE", selectedCode);
    setResult(RESULT_OK, localIntent);
    finish();
  }

  public void submitCountry() {
    new CommonDialog.Builder(this).setTitle(R.string.country_or_region).setMessage(R.string.country_or_region_tip).setCancelButton(R.string.common_button_cancel, new CommonDialog.OnButtonClickListener(){
      public void onClick(CommonDialog paramAnonymousCommonDialog, int paramAnonymousInt, boolean paramAnonymousBoolean)
      {
        paramAnonymousCommonDialog.dismiss();
      }
    }).setConfirmButton(R.string.common_save, new CommonDialog.OnButtonClickListener() {
      public void onClick(CommonDialog paramAnonymousCommonDialog, int paramAnonymousInt, boolean paramAnonymousBoolean) {
        // Registration returns the name and code tracked by list clicks and location; the other
        // path derives the code from the input text, so text that matches no name sends "CN".
        if (isUserRegister) {
          Intent localIntent = new Intent();
          localIntent.putExtra("ACCOUNT_COUNTRY", selectedCountryName);
          localIntent.putExtra("ACCOUNT_COUNTRY_CODE", selectedCountryCode);
          setResult(RESULT_OK, localIntent);
          finish();
        }
        else {
          selectedCode = getCodeByName(getInputText());
          presenter.updateCountry(selectedCode);
        }
      }
    }).create()
      .show(getSupportFragmentManager(), null);
  }
  

  /**
   * Restores the last confirmed name; dropping focusability ends search mode through the focus
   * listener before the text is set.
   */
  public void cancelSearch()
  {
    countryInput.setFocusable(false);
    countryInput.setText(getCountryName());

    clearButton.setVisibility(View.GONE);

    inputMethodManager.hideSoftInputFromWindow(countryInput.getWindowToken(), 0);
  }
  
  public String getSelectedCountry() {
    return selectedCode;
  }
  
  /**
   * Gaining focus triggers the focus listener, which enters search mode and clears the text.
   */
  public void showSearch() {
    countryInput.setFocusable(true);
    countryInput.setFocusableInTouchMode(true);
    countryInput.requestFocus();
    inputMethodManager.showSoftInput(countryInput, InputMethodManager.SHOW_FORCED);
  }
  
  public void clearSearch() {
    countryInput.setText("");
  }

  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    clearButton.setVisibility(View.GONE);
    // In registration mode empty text still runs the filter, and every non-title row matches the
    // empty prefix; otherwise filteredCountries is just cleared, and afterTextChanged then shows
    // the full countryData list either way.
    if ((isUserRegister) || (!TextUtils.isEmpty(paramCharSequence.toString()))) {
      if (!TextUtils.isEmpty(paramCharSequence.toString())) {
        clearButton.setVisibility(View.VISIBLE);
      }
      filteredCountries.clear();
      for (Map localMap : countryData) {
        if ((((String)localMap.get("name")).toLowerCase().startsWith(paramCharSequence.toString().toLowerCase())) && (!"title".equals(((String)localMap.get("value")).toLowerCase())))
          filteredCountries.add(localMap);
      }
    } else {
      filteredCountries.clear();
    }
    // Nonempty text with no match shows the no-country view and hides the list; in all other cases
    // the list stays visible.
    if (!filteredCountries.isEmpty()) {
      noCountryText.setVisibility(View.GONE);
      countryListView.setVisibility(View.VISIBLE);
    }
    else if ((filteredCountries.isEmpty()) && (paramCharSequence.toString().length() > 0)) {
      noCountryText.setVisibility(View.VISIBLE);
      countryListView.setVisibility(View.GONE);
    }
    else {
      noCountryText.setVisibility(View.GONE);
      countryListView.setVisibility(View.VISIBLE);
    }
    
    if (isSearching) {
      countryAdapter.setCountries(filteredCountries);
      // While searching no row is highlighted, since the selected indexes set elsewhere are
      // countryData positions.
      countryAdapter.setSelectedIndex(-1);
    }
    else {
      countryAdapter.setCountries(countryData);
      if (selectedPosition != -1) {
        countryListView.setSelection(selectedPosition);
        countryAdapter.setSelectedIndex(selectedPosition);
        selectedPosition = -1;
      }
    }
  } 

  public void locate()
  {
    hasRequestedPermission = true;
    permissionHelper.requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, new BaseCallback()
    {
      public void onGranted()
      {
        requestLocation();
      }
      
      public void onIgnored()
      {
        super.onIgnored();
        // When the permission prompt is ignored, the location line shows the failure text and no
        // location request is made.
        currentLocationText.setText(getResources().getText(R.string.current_location).toString() + getResources().getText(R.string.get_location_failed).toString());
      }
    });
  } 
  

  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    // Location is retried only after this activity has asked for permission and the result carries
    // PermissionRequester's settings request code.
    if ((hasRequestedPermission) && (paramInt1 == PermissionRequester.SETTINGS_REQUEST_CODE))
    {
      requestLocation();
    }
  }

  /**
   * Matches the reported code case-insensitively against each row's value; a hit selects that row
   * and makes it the confirmed choice, while no hit, including "", only shows the failure text and
   * leaves the current selection. Location updates are stopped in both cases.
   */
  public void onLocationResult(String paramString)
  {
    locationProgress.setVisibility(View.GONE);
    locationIcon.setVisibility(View.VISIBLE);
    String str = "";
    for (int i = 0; i < countryData.size(); i++)
      if (paramString.equalsIgnoreCase((String)((Map)countryData.get(i)).get("value")))
      {
        str = (String)((Map)countryData.get(i)).get("name");
        countryListView.setAdapter(countryAdapter);
        countryListView.setSelection(i);
        countryAdapter.setSelectedIndex(i);
        break;
      }
    if (TextUtils.isEmpty(str))
    {
      str = getResources().getText(R.string.get_location_failed).toString();
    }
    else
    {

      selectedCountryCode = paramString;
      selectedCountryName = str;
      countryInput.setFocusable(false);
      countryInput.setText(str);
      clearButton.setVisibility(View.GONE);

      inputMethodManager.hideSoftInputFromWindow(countryInput.getWindowToken(), 0);
      setCountryName(getInputText());
    }
    // The label reads the current-location text followed by the country name or the failure text.
    currentLocationText.setText(getResources().getText(R.string.current_location) + str);
    locationHelper.stopLocationUpdates();
  }
  

  public void goBack()
  {
    finish();
  }
}

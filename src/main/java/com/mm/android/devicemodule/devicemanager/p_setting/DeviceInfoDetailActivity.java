/*
 * Shows a cached device's info as selectable text and scrolls to the first match of what is typed
 * in a search box. onCreate needs a device_id extra and finishes at once without one. It looks the
 * device up in the device cache, fills the text view and registers this activity for the search
 * view's text and focus events. Typing scrolls to the matching line, and losing focus hides the
 * keyboard.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.CustomSearchView;

/**
 * 设备信息详细界面
 */
public class DeviceInfoDetailActivity extends BaseFragmentActivity implements CustomSearchView.OnTextChangedListener, CustomSearchView.OnSearchFocusChangeListener {

    CustomSearchView mSearchView;
    TextView mInfoView;

    @Override
    public void onSearchTextChanged(View v, CharSequence sequence) {
        String filter = sequence.toString();
        String content = mInfoView.getText().toString();
        int position = content.indexOf(filter);
        if (position == -1) {
            position = 0;
        }
        Layout layout = mInfoView.getLayout();
        int line = layout.getLineForOffset(position);
        Rect rect = new Rect();
        layout.getLineBounds(line, rect);
        // Scrolls so the matching line's top edge is at the view's top; horizontal scroll is reset
        // to 0.
        int y = rect.top;
        mInfoView.scrollTo(0, y);
    }

    @Override
    public void onSearchFocusChanged(View v, boolean hasFocus) {
        // The keyboard is hidden only when the search box loses focus, not when it gains it.
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);//隐藏键盘
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_info_detail);
        Bundle extras = getIntent().getExtras();
        // Needs both extras and the device_id key; otherwise the screen closes without building
        // anything.
        if (extras != null && extras.containsKey("device_id")) {
            CommonTitle mCommentTitle = (CommonTitle) findViewById(R.id.device_detail_title);
            mCommentTitle.initView(R.drawable.mobile_common_title_back, 0, R.string.device_detail);
            mCommentTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
                @Override
                public void onTitleClick(int position) {
                    // Position 0 is the back button set up by initView; other title clicks are
                    // ignored.
                    if (position == 0) {
                        finish();
                    }
                }
            });
            String deviceId = extras.getString("device_id");
            DHDevice deviceInfo = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
            mInfoView = (TextView) findViewById(R.id.device_info_detail);
            // If the device is not in the cache, a fixed failure message is shown instead of its
            // info.
            mInfoView.setText(deviceInfo!=null?deviceInfo.deviceInfoString():"设备信息查询失败");
            // Selectable text with a visible cursor lets the user select and copy device details.
            mInfoView.setTextIsSelectable(true);//文本可选
            mInfoView.setCursorVisible(true);//显示光标
            mSearchView = (CustomSearchView) findViewById(R.id.device_list_search_view);
            mSearchView.setOnTextChangedListener(this);
            mSearchView.setOnSearchFocusChangeListener(this);
        } else {
            finish();
        }
	}
}

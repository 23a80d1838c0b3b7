/*
 * Shows one alarm: a tip area with content, time, device icon and, for SOS alarms, the handling
 * state, above a list of linked camera messages. An AlarmDetailPresenter is created in onPrepare.
 * initListener hands it the intent, the view setup reads its getters, and loadData asks it for
 * messages. The presenter replies through showMessages, showLoadFailed, showStopAlarmSound and
 * showSosDealt. A LoadSir service over contentLayout switches between the success and empty
 * states. onNewIntent repeats the intent, title, tip and load steps for a new alarm.
 */
package com.mm.android.messagemodule.ui.mvp.view;


import com.mm.android.messagemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.Convertor;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.mm.android.messagemodule.ui.adapter.LinkageMessageAdapter;
import com.mm.android.messagemodule.ui.mvp.contract.LinkageContract;
import com.mm.android.messagemodule.ui.mvp.presenter.AlarmDetailPresenter;
import com.mm.android.mobilecommon.base.mvp.MvpLegacyActivity;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.loadsir.LinkageVideoEmptyCallback;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.ScrollListView;

import java.util.List;

public class AlarmPeripheralMessageActivity<T extends LinkageContract.LinkagePresenter> extends MvpLegacyActivity<T>
        implements View.OnClickListener, AdapterView.OnItemClickListener, LinkageMessageAdapter.OnItemClickListener, LinkageContract.LinkageView, CommonTitle.OnTitleClickListener {

    protected LinkageMessageAdapter adapter;
    protected ScrollListView cameraList;
    protected TextView ignoreText;
    protected LinearLayout normalTipLayout;
    protected ImageView sosIcon;
    protected TextView sosTime;
    protected TextView sosTip;
    protected LinearLayout sosTipLayout;
    protected LinearLayout contentLayout;
    protected LoadService loadService;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ignore_tv) {
            // The ignore text is the only view here whose click this method handles, and that
            // click asks the presenter to stop the alarm sound.
            presenter.stopAlarmSound();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The whole list and the tapped position go to the presenter, which chooses what to play.
        List<UniLinkageMessageInfo> detailList = adapter.getData();
        presenter.playLinkageMessage(detailList, position);
    }

    @Override
    public void onLivePreviewClick(int position) {
        UniLinkageMessageInfo item = adapter.getItem(position);
        presenter.openLivePreview(item);
    }

    @Override
    public void showMessages(List<UniLinkageMessageInfo> infoList) {
        // The state switch comes first: an empty list shows the empty view, while a new adapter is
        // still built and attached.
        loadService.showWithConvertor(infoList);
        adapter = new LinkageMessageAdapter(R.layout.message_module_listitem_alarm_peripheral_msg, infoList, this, this);
        cameraList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showStopAlarmSound(boolean show) {
        if (ignoreText != null) {
            // The ignore (stop alarm sound) action shows only for a device that can take it; GONE also frees its space.
            ignoreText.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void dismissLoading() {
        hideProgress();
    }

    @Override
    public void showLoadFailed() {
        // A null list maps to the empty callback, so a failed load looks the same as an empty one.
        loadService.showWithConvertor(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Messages are requested once per creation, and onNewIntent requests them again.
        loadData();
    }

    @Override
    public void onPrepare() {
        // The cast is unchecked, so T has to be a type that AlarmDetailPresenter satisfies.
        presenter = (T) new AlarmDetailPresenter(this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.message_module_activity_msg_alarm_peripheral);
    }

    private void initLoadSir() {
        contentLayout = findViewById(R.id.content_layout);
        // an empty or missing list shows the empty callback
        loadService = new LoadSir.Builder()
                .addCallback(new LinkageVideoEmptyCallback())
                .setDefaultCallback(SuccessCallback.class)
                .build()
                .register(contentLayout, new Callback.OnReloadListener() {
                    // Reload is empty, so tapping the empty view does not retry the load.
                    @Override
                    public void onReload(View view) {
                    }
                }, new Convertor<List<UniLinkageMessageInfo>>() {
                    @Override
                    public Class<? extends Callback> map(List<UniLinkageMessageInfo> infoList) {
                        // For example, zero items show the empty state and two items show the
                        // success state.
                        return (infoList == null || infoList.isEmpty()) ? LinkageVideoEmptyCallback.class : SuccessCallback.class;
                    }
                });
    }

    @Override
    public void onTitleClick(int position) {
        switch (position) {
            case CommonTitle.ID_LEFT:
                // Only the left title button is handled; other positions do nothing.
                finishPage();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // initListener must run first so the presenter reads the new intent before the title and
        // tips query it. The LoadService over contentLayout is registered only once and reused.
        initListener();
        initTitle();
        if (loadService == null) {
            initLoadSir();
        }
        initTipViews();
        loadData();
    }

    @Override
    protected void onResume() {
        // The adapter stays null until showMessages runs; once set, its rows are redrawn before
        // each resume.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void initViews() {
        initTitleAndViews();

    }

    @Override
    public void showSosDealt(boolean dealt) {
        // dealt picks the success or overtime icon and text; both texts embed the presenter's title.
        sosIcon.setBackgroundResource(dealt ? R.drawable.message_module_sos_state_success : R.drawable.message_module_sos_state_overtime);
        sosTip.setText(dealt ? String.format(getString(R.string.message_module_deal_done), presenter.getTitle())
                : String.format(getString(R.string.message_module_deal_over_time), presenter.getTitle()));
        // Exactly one of the normal and SOS layouts is visible, chosen by isSosAlarm.
        normalTipLayout.setVisibility(presenter.isSosAlarm() ? View.GONE : View.VISIBLE);
        sosTipLayout.setVisibility(!presenter.isSosAlarm() ? View.GONE : View.VISIBLE);
    }

    protected void initTitleAndViews() {
        // Tips come before LoadSir and the list, and initTipViews may call showSosDealt right away
        // with the SOS views it has just found.
        initTitle();
        initTipViews();
        initLoadSir();
        initListView();
    }

    protected void initTitle() {
        CommonTitle title = findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.message_linkage_titleforheader);
        title.setOnTitleClickListener(this);
        title.setTitleTextCenter(presenter.getTitle());
    }

    protected void initTipViews() {
        normalTipLayout = findViewById(R.id.message_tip_normal);
        TextView textView = findViewById(R.id.message_title_tv);
        TextView timeView = findViewById(R.id.message_time_tv);
        ImageView imageView = findViewById(R.id.icon_view);
        ignoreText = findViewById(R.id.ignore_tv);
        // The text and time come from the presenter, so readIntent must have run first.
        textView.setText(presenter.getContent());
        timeView.setText(presenter.getAlarmTime());
        ignoreText.setOnClickListener(this);
        imageView.setBackgroundResource(presenter.getDeviceTypeIcon());
        // The SOS views are only looked up here while isSosAlarm is true. showSosDealt uses them, so
        // it must not run before this branch has.
        if (presenter.isSosAlarm()) {
            sosTipLayout = findViewById(R.id.message_tip_sos);
            sosIcon = findViewById(R.id.sos_iv);
            sosTime = findViewById(R.id.sos_time);
            sosTip = findViewById(R.id.sos_tip);
            sosTime.setText(presenter.getAlarmTime());
            if (presenter.isSosDealt()) {
                showSosDealt(true);
            } else {
                // When not dealt with, querySosDealt is called instead of showSosDealt.
                presenter.querySosDealt();
            }
        }
    }

    protected void initListView() {
        cameraList = findViewById(R.id.linkage_camera_list);
        cameraList.setOnItemClickListener(this);
        ScrollView scrollView = findViewById(R.id.linkage_scrollview);
        // The scroll view starts at the top each time the list is set up.
        scrollView.smoothScrollTo(0, 0);
    }

    protected void finishPage() {
        finish();
    }

    protected void loadData() {
        // Results arrive later through showMessages or showLoadFailed.
        presenter.loadMessages();
    }

    @Override
    protected void initListener() {
        // The presenter reads whatever intent is current, which is why onNewIntent calls setIntent
        // first.
        presenter.readIntent(getIntent());
    }
}

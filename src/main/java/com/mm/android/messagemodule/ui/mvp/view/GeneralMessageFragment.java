/*
 * Shows one alarm or battery message from fragment arguments. The constructed
 * ElectricAlarmPresenter receives the arguments in onPrepare. After the view exists, loadData asks
 * the presenter for the detail. The presenter answers through one of the show* callbacks, which
 * write into the icon and text views bound by bindViews. Every callback depends on those views
 * already being bound.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.ui.mvp.contract.AlarmDetailContract;
import com.mm.android.messagemodule.ui.mvp.presenter.ElectricAlarmPresenter;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.utils.TimeUtils;

public class GeneralMessageFragment<T extends AlarmDetailContract.AlarmDetailPresenter>
        extends MvpFragment<T> implements AlarmDetailContract.AlarmDetailView {

    protected ImageView iconView;
    protected TextView contentText;

    /**
     * Called from onViewCreated after super, so it relies on presenter having been assigned in
     * onPrepare before then.
     */
    protected void loadData() {
        presenter.loadDetailView();
    }

    @Override
    protected void initView(View rootView) {
        initViews(rootView);
    }

    @Override
    public void showAlarm(UniAlarmMessageInfo alarmMessageInfo) {
        // The time line and the title line are joined with a newline, giving text such as a
        // "yyyy-MM-dd HH:mm:ss" timestamp above the alarm title.
        String time = TimeUtils.formatTime(alarmMessageInfo.getTime(), "yyyy-MM-dd HH:mm:ss");
        String content = alarmMessageInfo.getTitle();
        iconView.setVisibility(View.VISIBLE);
        iconView.setBackgroundResource(R.drawable.message_state_remote);
        contentText.setText(time + "\n" + content);
    }

    @Override
    public void showAlkalineLowPower(String battery) {
        // The raw battery value gets a percent sign before formatting, so "15" is passed as "15%";
        // unlike showLowPower, this leaves the icon as it is.
        String batteryQuantity = getResources().getString(R.string.message_content_low_power_of_alkelec,
                battery + "%");
        contentText.setText(batteryQuantity);
    }

    protected void initViews(View rootView) {
        bindViews(rootView);
    }

    @Override
    public void showLithiumLowPower(String battery) {
        String batteryQuantity = getResources().getString(R.string.message_content_low_power_of_litelec,
                battery + "%");
        contentText.setText(batteryQuantity);
    }

    /**
     * Must run before any show* callback, since those write straight into iconView and
     * contentText.
     */
    protected void bindViews(View rootView) {
        iconView = (ImageView) rootView.findViewById(R.id.iv_content);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
    }

    @Override
    public void showLowPower(String battery) {
        // Same "%" suffix as the alkaline and lithium cases, but this variant also reveals the
        // icon with the low-quantity drawable.
        String batteryQuantity = getResources().getString(R.string.message_content_db10_low_power,
                battery + "%");

        iconView.setVisibility(View.VISIBLE);
        iconView.setBackgroundResource(R.drawable.message_module_massage_alarm_lowquantity);
        contentText.setText(batteryQuantity);
    }

    @Override
    public void showFullyCharged(String battery) {
        // The battery argument is not used here; the message is a fixed resource string.
        String chargedone = getResources().getString(R.string.message_msgtype_devchargedone);

        iconView.setVisibility(View.VISIBLE);
        iconView.setBackgroundResource(R.drawable.message_module_massage_alarm_fullpower);
        contentText.setText(chargedone);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_module_activity_general_message_content, container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPrepare() {
        // The cast is unchecked, so T must be a type that ElectricAlarmPresenter actually
        // satisfies; handing it the arguments here lets loadDetailView answer later.
        presenter = (T) new ElectricAlarmPresenter<>(this);
        presenter.parseArguments(getArguments());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    /**
     * Nothing to prepare here; content arrives through loadData and the presenter's callbacks.
     */
    @Override
    protected void initData() {

    }


}

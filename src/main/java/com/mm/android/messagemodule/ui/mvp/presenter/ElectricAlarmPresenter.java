/*
 * Chooses which battery or arming-mode detail to show for one alarm message. parseArguments must
 * run first to read MESSAGE_INFO from the bundle. loadDetailView then matches the message type
 * ignoring case and passes the remark to the matching low-power or fully-charged view method, or
 * the whole message for the three mode types.
 */
package com.mm.android.messagemodule.ui.mvp.presenter;

import android.os.Bundle;

import com.mm.android.app.message.MessageManager;
import com.mm.android.messagemodule.ui.mvp.contract.AlarmDetailContract;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;

public class ElectricAlarmPresenter<T extends AlarmDetailContract.AlarmDetailView, F extends MessageManager> extends BasePresenter<T> implements AlarmDetailContract.AlarmDetailPresenter {

    /**
     * 报警消息数据
     */
    protected UniAlarmMessageInfo alarmMessage;

    public ElectricAlarmPresenter(T view) {
        super(view);

    }

    @Override
    public void loadDetailView() {
        // Nothing is shown when no message was parsed or when the type matches none of the
        // branches.
        if (alarmMessage != null) {
            if (UniAlarmMessageType.alkElec.name().equalsIgnoreCase(alarmMessage.getAlarmMessageType())) {
                viewRef.get().showAlkalineLowPower(alarmMessage.getRemark());
            } else if (UniAlarmMessageType.litElec.name().equalsIgnoreCase(alarmMessage.getAlarmMessageType())) {
                viewRef.get().showLithiumLowPower(alarmMessage.getRemark());
            } else if (UniAlarmMessageType.electricity.name().equalsIgnoreCase(alarmMessage.getAlarmMessageType())) {
                viewRef.get().showLowPower(alarmMessage.getRemark());
            } else if (UniAlarmMessageType.fullOfElec.name().equalsIgnoreCase(alarmMessage.getAlarmMessageType())) {
                viewRef.get().showFullyCharged(alarmMessage.getRemark());
            } else if (UniAlarmMessageType.Home.name().equalsIgnoreCase(alarmMessage.getAlarmMessageType())
                    || UniAlarmMessageType.Away.name().equalsIgnoreCase(alarmMessage.getAlarmMessageType())
                    || UniAlarmMessageType.Disarm.name().equalsIgnoreCase(alarmMessage.getAlarmMessageType())) {
                // Home, Away and Disarm share one view method, which receives the whole message
                // instead of its remark.
                viewRef.get().showAlarm(alarmMessage);
            }
        }
    }

    @Override
    public void parseArguments(Bundle bundle) {
        // A null bundle leaves alarmMessage unchanged.
        if (bundle != null) {
            alarmMessage = (UniAlarmMessageInfo) bundle.getSerializable("MESSAGE_INFO");// 获取当前报警消息数据
        }
    }

    @Override
    public void release() {

    }
}

/*
 * Reads which detail the intent asks for and shows the matching fragment with its title in the
 * hosting view. System and personal messages get their fragment only after the message provider
 * answers a detail request by id, through the handler that showDetail builds. A general alarm's
 * fragment is chosen by alarm type and shown at once. The flags are tested in the order system,
 * personal, general, so only the first true one counts; with none set, nothing is shown.
 */
package com.mm.android.messagemodule.ui.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.mm.android.app.ProviderFactory;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.ui.mvp.contract.FragmentContract;
import com.mm.android.messagemodule.ui.mvp.view.AirQualityMessageFragment;
import com.mm.android.messagemodule.ui.mvp.view.GeneralMessageFragment;
import com.mm.android.messagemodule.ui.mvp.view.PersonalMessageFragment;
import com.mm.android.messagemodule.ui.mvp.view.SystemMessageContentFragment;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;

import java.io.Serializable;

/**
 * Picks the detail fragment and title of DetailActivity from the intent's flag: a system message or
 * a personal (user-push) message (its detail loaded by id), or a general alarm (air quality, power
 * or arming mode).
 */
public class MessageDetailPresenter<T extends FragmentContract.FragmentView> extends BasePresenter<T>
        implements FragmentContract.FragmentPresenter {

    public MessageDetailPresenter(T view) {
        super(view);
    }

    @Override
    public void onIntent(Intent intent) {
        T view = viewRef.get();
        if (view == null || intent == null) {
            return;
        }
        Fragment fragment = null;
        Bundle arguments = new Bundle();
        if (intent.getBooleanExtra("system_message_detail", false)) {
            UniSystemMessageInfo listed = (UniSystemMessageInfo) intent.getSerializableExtra(SystemMessageContentFragment.SYSTEM_MESSAGE_INFO);
            view.setTitleRes(R.string.message_module_system);
            // A missing listed message leaves only the title set, with no request and no fragment.
            if (listed != null) {
                // fragment stays null on this path, so the block at the end shows nothing; the
                // handler shows the fragment when the answer comes.
                ProviderFactory.getMessageProvider().getSystemMessageDetail(listed.getId(),
                        showDetail(new SystemMessageContentFragment<>(), SystemMessageContentFragment.SYSTEM_MESSAGE_INFO, listed));
            }
        } else if (intent.getBooleanExtra("personal_message_detail", false)) {
            UniUserPushMessageInfo listed = (UniUserPushMessageInfo) intent.getSerializableExtra(PersonalMessageFragment.ARG_MESSAGE_INFO);
            view.setTitleRes(R.string.message_module_personal);
            if (listed != null) {
                ProviderFactory.getMessageProvider().getPersonalMessageDetail(listed.getId(),
                        showDetail(new PersonalMessageFragment<>(), PersonalMessageFragment.ARG_MESSAGE_INFO, listed));
            }
        } else if (intent.getBooleanExtra("general_message_detail", false)) {
            UniAlarmMessageInfo alarm = (UniAlarmMessageInfo) intent.getSerializableExtra("MESSAGE_INFO");
            // Put even when null, so the fragment finds the key either way.
            arguments.putSerializable("MESSAGE_INFO", alarm);
            String type = alarm == null ? null : alarm.getAlarmMessageType();
            // pm25Abnormal is compared after removing dots, so "pm2.5Abnormal" matches;
            // vocAbnormal must match as given. Case is ignored in both comparisons.
            if (type != null && (UniAlarmMessageType.pm25Abnormal.name().equalsIgnoreCase(type.replace(".", ""))
                    || UniAlarmMessageType.vocAbnormal.name().equalsIgnoreCase(type))) {
                fragment = new AirQualityMessageFragment();
            } else {
                // Every other type, and a null alarm, gets the general fragment.
                fragment = new GeneralMessageFragment<>();
            }
            // Without a name the title stays as the view already had it.
            if (alarm != null && alarm.getName() != null) {
                view.setTitleText(alarm.getName());
            }
        }
        if (fragment != null) {
            fragment.setArguments(arguments);
            view.showFragment(fragment);
        }
    }

    /**
     * A listed message carries no content: the fragment shows the message's detail from the cloud, or the listed
     * message when that fails.
     */
    protected BaseHandler showDetail(final Fragment fragment, final String key, final Serializable listed) {
        return new BaseHandler() {
            @Override
            public void onMessage(Message msg) {
                // If the view is gone when the answer arrives, the answer is dropped and the
                // fragment is not shown.
                T view = viewRef.get();
                if (view == null) {
                    return;
                }
                Bundle arguments = new Bundle();
                // what == 1 with an object means the detail arrived; any other answer falls back
                // to the listed message. The fragment is shown in both cases.
                arguments.putSerializable(key, msg.what == 1 && msg.obj != null ? (Serializable) msg.obj : listed);
                fragment.setArguments(arguments);
                view.showFragment(fragment);
            }
        };
    }
}

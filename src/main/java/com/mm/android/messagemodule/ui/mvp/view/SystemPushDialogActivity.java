package com.mm.android.messagemodule.ui.mvp.view;


import com.mm.android.messagemodule.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.messagemodule.alarmhelper.MessageManager;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.PreferenceStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dialog for a pushed system message. Tapping the icon or the content opens the message, and the
 * close button only closes the dialog.
 */
public class SystemPushDialogActivity extends Activity {
    public static String EXTRA_MESSAGE_INFO = "uniSystemMessageInfo";
    protected UniSystemMessageInfo messageInfo;
    protected TextView titleView;
    protected RelativeLayout iconLayout;
    protected LinearLayout contentLayout;

    protected void loadMessage(){
        if(getIntent() != null){
            messageInfo = (UniSystemMessageInfo) getIntent().getSerializableExtra(EXTRA_MESSAGE_INFO);
            if(messageInfo != null){
                titleView.setText(messageInfo.getTitle());
                // Stores the id of the message shown here under this preference key.
                PreferenceStore.getInstance(this).put("message_module_last_show_system_dialog_message_id", messageInfo.getId());
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_dialog_system_push);
        titleView = (TextView) findViewById(R.id.system_push_title);
        ImageButton closeBtn = (ImageButton)findViewById(R.id.system_push_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iconLayout = (RelativeLayout) findViewById(R.id.icon_layout);
        contentLayout = (LinearLayout) findViewById(R.id.system_push_content_ll);
        iconLayout.setOnClickListener(clickListener);
        contentLayout.setOnClickListener(clickListener);
        loadMessage();
    }

    /**
     * This is a field initializer, so the listener exists before onCreate attaches it to the icon
     * and content views.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Before opening, the message's notify time is updated, the system-message type is
            // removed from the active types, and listeners are told the unread state changed.
            if(messageInfo != null){
                MessageManager.updateNotifyTime(UniMessageInfo.MsgType.SystemMessage.name(), messageInfo.getId(), SystemPushDialogActivity.this);
                MessageManager.removeActiveType(UniMessageInfo.MsgType.SystemMessage);
                EventBus.getDefault().post(new MessageEvent("event_message_pushcenter_unread_change"));
                Intent intent = new Intent();
                // Without a URL, the native detail screen gets the message and the
                // system_message_detail flag. With one, the app provider opens a web page titled
                // with the message title.
                if(TextUtils.isEmpty(messageInfo.getURL())){
                    intent.setClass(SystemPushDialogActivity.this, DetailActivity.class);
                    intent.putExtra("system_message_detail", true);
                    intent.putExtra(SystemMessageContentFragment.SYSTEM_MESSAGE_INFO, messageInfo);
                    startActivity(intent);

                }else{
                    Bundle arguments = new Bundle();
                    arguments.putString("url", messageInfo.getURL());
                    arguments.putString("WEBTITLE", messageInfo.getTitle());
                    ProviderFactory.getAppProvider().openWebPage(SystemPushDialogActivity.this, arguments);
                }
            }
            // The dialog closes on every tap, even when no message was loaded.
            finish();
        }
    };

    /**
     * Delivered on the main thread, so finish() runs there. Only the hide event closes the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof MessageEvent
                && "event_message_hide_system_message_dialog".equals(event.getEventName())) {
            finish();
        }
    }
}

/*
 * Opens one pushed message taken from the intent. registerLocalReceiver checks two boolean flags
 * and fetches either a personal or a system message detail by id, showing a loading layout in the
 * meantime. A BaseHandler receives the reply and shows either the fetched detail or the intent's
 * own copy. showMessage picks a system or personal content fragment, or a web fragment when the
 * message has a URL, then sets title visibility and container padding to match. onNewIntent runs
 * the whole flow again.
 */
package com.mm.android.messagemodule.ui.mvp.view;


import com.mm.android.messagemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.DisplayUtils;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class PushDetailActivity extends BaseFragmentActivity {
    public static final String PUSH_DETAIL_TAG = "PushDetailTag";
    protected CommonTitle title;

    protected View fragmentContainer;

    protected Fragment contentFragment;

    protected void registerLocalReceiver() {
        // The personal flag wins if both are set. With neither flag nothing is fetched, and the
        // screen keeps only its title bar.
        if (getIntent().getBooleanExtra("personal_message_push", false)) {
            loadPersonalMessage();
        } else if (getIntent().getBooleanExtra("system_message_push", false)) {
            unregisterLocalReceiver();
        } else {
            return;
        }
    }

    protected void showMessage(UniMessageInfo msg) {
        if (msg != null) {
            String webTitle = "";
            String url = "";
            if (msg instanceof UniSystemMessageInfo) {
                UniSystemMessageInfo message = (UniSystemMessageInfo) msg;
                url = message.getURL();
                // A system message without a URL gets the generic system title; with a URL, its
                // own title is passed to the web fragment.
                if (TextUtils.isEmpty(url)) {
                    webTitle = getResources().getString(R.string.message_module_system);
                } else {
                    webTitle = message.getTitle();
                }
                Bundle arguments = new Bundle();
                arguments.putSerializable(SystemMessageContentFragment.SYSTEM_MESSAGE_INFO, message);
                contentFragment = new SystemMessageContentFragment<>();
                contentFragment.setArguments(arguments);
            } else {
                if (msg instanceof UniUserPushMessageInfo) {
                    UniUserPushMessageInfo info = (UniUserPushMessageInfo) msg;
                    url = info.getUrl();
                    webTitle = getResources().getString(R.string.message_module_personal);
                    Bundle arguments = new Bundle();
                    arguments.putSerializable(PersonalMessageFragment.ARG_MESSAGE_INFO, info);
                    contentFragment = new PersonalMessageFragment<>();
                    contentFragment.setArguments(arguments);
                }
            }
            // A non-empty URL replaces the fragment chosen above with the app's web fragment,
            // given the URL and title. The native title bar is hidden and the container padding is
            // zeroed.
            if (!TextUtils.isEmpty(url)) {
                Bundle arguments = new Bundle();
                arguments.putString("url", url);
                arguments.putString("WEBTITLE", webTitle);
                contentFragment = ProviderFactory.getAppProvider().getWebFragment();
                contentFragment.setArguments(arguments);
                title.setVisibility(View.GONE);
                ViewUtils.setPadding(fragmentContainer, 0, 0, 0, 0);
            } else {
                title.setVisibility(View.VISIBLE);
                // Without a URL the title bar stays visible and the container gets a 10 dp top
                // gap, converted to pixels for this screen's density.
                ViewUtils.setPadding(fragmentContainer, 0, DisplayUtils.dpToPx(this, 10), 0, 0);
            }
            // The title text is set even when the bar is hidden, so it is already correct if a
            // later message shows the bar again.
            title.setTitleTextCenter(webTitle);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Replaces whatever an earlier message or intent put in the container.
            ft.replace(R.id.comment, contentFragment);
            ft.commitAllowingStateLoss();
        }
    }

    protected void unregisterLocalReceiver() {
        // The intent's system message acts as a seed: its id drives the fetch, and the message
        // itself is the fallback shown if the fetch fails. If it is missing, nothing is fetched or
        // shown.
        final UniSystemMessageInfo message = (UniSystemMessageInfo) getIntent().getSerializableExtra(SystemMessageContentFragment.SYSTEM_MESSAGE_INFO);
        if (message != null) {
            BaseHandler handler = new BaseHandler() {
                @Override
                public void onMessage(Message msg) {
                    // A reply that arrives after the activity has started finishing is dropped, so
                    // no fragment transaction runs on a closing screen.
                    if (isFinishing()) {
                        return;
                    }
                    dismissDialog();
                    // Success is what == 1 with arg1 == 0, and obj then holds the fetched detail.
                    // Any other combination shows the intent's copy instead.
                    if (msg.what == 1 && msg.arg1 == 0) {
                        showMessage((UniSystemMessageInfo)msg.obj);
                    } else {
                        showMessage(message);
                    }
                };
            };
            // The request is issued before the loading layout appears; the handler calls
            // dismissDialog before showing any result.
            ProviderFactory.getMessageProvider().getSystemMessageDetail(message.getId(), handler);
            showLoadingLayout(R.layout.message_module_common_progressdialog_layout);
        }

    }

    protected void loadPersonalMessage() {
        // The personal counterpart of the system flow: fetch by id, then fall back to the intent's
        // message on failure.
        final UniUserPushMessageInfo message = (UniUserPushMessageInfo) getIntent().getSerializableExtra(PersonalMessageFragment.ARG_MESSAGE_INFO);
        if (message != null) {
            BaseHandler handler = new BaseHandler() {
                @Override
                public void onMessage(Message msg) {
                    if (isFinishing()) {
                        return;
                    }

                    dismissDialog();

                    if (msg.what == 1 && msg.arg1 == 0) {
                        showMessage((UniUserPushMessageInfo)msg.obj);
                    } else {
                        showMessage(message);
                    }
                }
            };
            ProviderFactory.getMessageProvider().getPersonalMessageDetail(message.getId(), handler);
            showLoadingLayout(R.layout.message_module_common_progressdialog_layout);
        }
    }



    /**
     * 初始化视图
     */
    protected void initViews() {
        fragmentContainer = findViewById(R.id.comment);
        title = (CommonTitle) findViewById(R.id.title);
        // No title resource is given here; showMessage sets the text once a message is known.
        title.setTitleButtons(R.drawable.mobile_common_title_back, 0, 0);

        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {

            @Override
            public void onTitleClick(int id) {
                switch (id) {
                    case CommonTitle.ID_LEFT:
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_activity_message);

        // Views must be bound before registerLocalReceiver, because showMessage writes to title
        // and fragmentContainer.
        initViews();
        registerLocalReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If popFragment reports that it handled back inside the current fragment, the
            // activity stays open; otherwise back closes the screen. Only the back key is handled
            // here, and all other keys go to the base class.
            if(contentFragment != null && ProviderFactory.getAppProvider().popFragment(contentFragment)){
                return true;
            }else {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 事件Event消息来源
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof MessageEvent) {
            switch (event.getEventName()) {
                case "event_message_title_change": {

                    if (!isFinishing() && title == null) {
                    }
                    break;
                }
                case "event_message_title_visibility_change": {
                    if (!isFinishing() && title == null) {

                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Re-runs the flag dispatch for the new intent. The resulting fragment replaces any
        // earlier one in the container.
        registerLocalReceiver();
    }
}

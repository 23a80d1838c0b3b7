/*
 * Hosts one message-list fragment that MessageViewPresenter builds from the launching intent, and
 * titles the screen from a string resource id the presenter also reads from that intent.
 * loadFragment adds the fragment only on a fresh start; on restore the fragment manager brings
 * back the earlier fragment itself. When a login screen returns, onActivityResult rewrites flags
 * in this activity's own intent, reloads so the presenter reads the new flags, and posts a refresh
 * event to other subscribers.
 */
package com.mm.android.messagemodule.ui.mvp.view;


import com.mm.android.messagemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.messagemodule.ui.mvp.contract.ChannelContract;
import com.mm.android.messagemodule.ui.mvp.presenter.MessageViewPresenter;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.mvp.MvpLegacyActivity;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/MessageModule/activity/CommonMessageListActivity")
public class CommonMessageListActivity<T extends ChannelContract.ChannelPresenter> extends MvpLegacyActivity<T> implements ChannelContract.ChannelView {
    protected CommonTitle title;
    protected BaseFragment contentFragment;

    @Override
    protected void initLayout() {
        setContentView(R.layout.message_module_activity_message);
    }

    @Override
    protected void initViews() {
        initView();
    }


    @Override
    protected void initListener() {

    }

    protected void initView() {
        initTitle();
    }

    protected void initTitle() {
        title = (CommonTitle) findViewById(R.id.title);
        // Back button on the left, with a default title that loadFragment replaces once a fragment
        // is found.
        title.setTitleButtons(R.drawable.mobile_common_title_back, 0, R.string.message_module_system);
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

    protected void loadFragment(boolean needAdd) {
        if (getIntent() != null) {
            // The presenter reads the same intent twice: once to build the fragment and once to
            // get the title's resource id.
            contentFragment = ((ChannelContract.ChannelPresenter) presenter).parseIntent(getIntent());
            int channelType = ((ChannelContract.ChannelPresenter) presenter).getChannelType(getIntent());
            // channelType is looked up as a string resource before the null check below. The
            // presenter must therefore return a valid string id even when it builds no fragment.
            String titleText = getResources().getString(channelType);
            // A null fragment leaves the default title and the container unchanged.
            if (contentFragment != null) {
                // All intent extras become the fragment's arguments, so the fragment reads its
                // data under the keys the activity was launched with.
                contentFragment.setArguments(getIntent().getExtras());
                title.setTitleTextCenter(titleText);
                if (needAdd) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.comment, contentFragment);
                    // Commits even after state has been saved, at the cost that this change may be
                    // lost when the activity is restored.
                    ft.commitAllowingStateLoss();
                }
            }
        }
    }

    protected void reloadFragment() {
        loadFragment(true);
    }

    /**
     * 处理结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the 10086/10087 pair triggers a reload. Each branch swaps a "no login" flag for its
        // logged-in counterpart in this activity's intent. parseIntent, which reads that same
        // intent, then sees the changed flags. The personal flag is checked first.
        if (requestCode == 10086 && resultCode == 10087) {
            if (getIntent().getBooleanExtra("personal_no_login_message", false)) {
                getIntent().putExtra("personal_message", true);
                getIntent().putExtra("personal_no_login_message", false);
                // Reloading always runs the replace transaction, even after a restore, so the new
                // fragment takes the container.
                reloadFragment();
                EventBus.getDefault().post(new MessageEvent("event_message_push_center_refresh"));
            } else {
                if (getIntent().getBooleanExtra("videomsg_no_login_message", false)) {
                    getIntent().putExtra("video_message", true);
                    getIntent().putExtra("videomsg_no_login_message", false);
                    reloadFragment();

                    EventBus.getDefault().post(new MessageEvent("event_message_push_center_refresh"));
                }
            }
        } else if (resultCode == 10089) {
            setResult(10089);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null state means the system is restoring fragments, so the transaction is skipped
        // and only the title is set again.
        loadFragment(savedInstanceState == null);
    }


    @Override
    public void onPrepare() {
        // loadFragment casts and uses presenter, so it must already be set by the time onCreate
        // reaches loadFragment.
        presenter = (T) new MessageViewPresenter(this);
    }
}

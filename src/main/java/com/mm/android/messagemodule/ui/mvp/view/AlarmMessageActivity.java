/*
 * Shows alarm messages paged by day: a MessageDateView picks a date, and a pager driven by
 * MessagePagerAdapter shows the page for it. Edit mode hides the date strip, shows a bottom menu
 * with delete and mark buttons, and turns the back button into a select-all toggle. The activity
 * and its page fragments speak only through EventBus message events. It posts select-all, delete,
 * mark, edit-mode and destroy events, and it handles events about edit permission, selection count
 * and refresh. The editMode flag is the state that all edit paths share, and pagerAdapter comes
 * from intent extras in initListener.
 */
package com.mm.android.messagemodule.ui.mvp.view;


import com.mm.android.messagemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.messagemodule.ui.adapter.MessagePagerAdapter;
import com.mm.android.messagemodule.ui.widget.MessageDateView;
import com.mm.android.messagemodule.ui.widget.ViewPagerNoCache;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.mvp.MvpLegacyActivity;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.EventTypes;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.UIUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlarmMessageActivity extends MvpLegacyActivity implements View.OnClickListener, MessageDateView.OnDayChangeListener {

    /**
     * Delete and mark stay disabled until at least one item is selected.
     */
    protected View deleteButton;
    /**
     * True between enterEditMode and exitEditMode. Both methods check it, so calling either one
     * twice does nothing the second time.
     */
    protected boolean editMode = false;
    protected MessageDateView dateView;
    protected String channelName;
    protected Button backButton;
    protected Button rightButton;
    protected TextView titleText;
    protected View centerLayout;
    protected ViewPagerNoCache viewPager;
    protected MessagePagerAdapter pagerAdapter;
    protected View markButton;
    protected View menuLayout;

    @Override
    protected void initLayout() {
        // The view lookups in initViews need this layout to be set first.
        setContentView(R.layout.message_module_activity_alarm_message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menu_delete_btn) {
            showDeleteMenu();
        } else if (id == R.id.menu_mark_btn) {
            markAlarmRead();
            // The statistics event is sent even when markAlarmRead posts nothing because the page
            // has no items.
            ProviderFactory.getStatisticsProvider().onEvent("B09_message_mark_alarm_message_read", "B09_message_mark_alarm_message_read");
        } else if (id == R.id.title_back) {
            // in edit mode the back button acts as "select all"
            if (editMode) {
                onSelectAllClick(v);
            } else {
                // Outside edit mode the selected state is cleared before the activity finishes.
                v.setSelected(false);
                finish();
            }
        } else if (id == R.id.title_right_txt) {
            onRightClick();
        }
    }

    @Override
    public void onDateSelected(int position, Date date) {
        // The date view's position is used as both the date-list index and the pager page.
        selectPage(position);
    }

    protected void onSelectAllClick(View v) {
        // The new state is the reverse of the button's current selected state.
        boolean select = !v.isSelected();
        Bundle bundle = new Bundle();
        bundle.putBoolean("selectAll", select);
        EventBus.getDefault().post(new EventTypes.MessageEvent("event_message_select_all", bundle));
        updateSelectAll(select);
        v.setSelected(v.isSelected());
        // v is the back button, which updateSelectAll has just set. Selecting all therefore
        // enables delete and mark, and clearing it disables them.
        UIUtils.setEnabled(v.isSelected(), deleteButton, markButton);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void showMenu(ArrayList<CommonMenu4Lc> buttonKeyList) {
        BottomMenuDialog menuDialog = new BottomMenuDialog();
        // Only the delete entry posts an event; the cancel entry and any other entry post nothing
        // here.
        menuDialog.setMenuClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(CommonMenu4Lc menu) {
                if (menu.getStringId() == R.string.message_message_deletemsg) {
                    EventBus.getDefault().post(new EventTypes.MessageEvent("event_message_delete"));
                }
            }
        });
        Bundle bundle = new Bundle();
        // The menu entries reach the dialog as a parcelable list in its arguments.
        bundle.putParcelableArrayList("BUTTON_KEY_LIST", buttonKeyList);
        menuDialog.setArguments(bundle);
        menuDialog.show(getSupportFragmentManager(), menuDialog.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Each destroy posts a result event with no payload, before the superclass teardown.
        EventBus.getDefault().post(new EventTypes.MessageEvent("event_message_alarm_message_result"));
        super.onDestroy();
    }

    /**
     * sendMessage is false when the exit was ordered by an event, so no edit-mode event is posted
     * back in reply.
     */
    protected void exitEditMode(boolean sendMessage) {
        if (editMode) {
            editMode = false;
            updateTitleButton(false, false);
            updateEditButton(editMode);
            // This is the reverse of enterEditMode: the menu slides out and hides, and the date
            // view reappears and slides in.
            menuLayout.startAnimation(AnimationUtils.loadAnimation(menuLayout.getContext(), R.anim.abc_slide_out_bottom));
            menuLayout.setVisibility(View.GONE);
            dateView.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(menuLayout.getContext(), R.anim.message_module_date_view_slide_in);
            dateView.startAnimation(anim);
            if (sendMessage) {
                Bundle arguments = new Bundle();
                // editMode is already false here, so listeners receive edit set to false.
                arguments.putBoolean("edit", editMode);
                EventBus.getDefault().post(new EventTypes.MessageEvent("event_message_editmode", arguments));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back in edit mode goes to onRightClick instead of closing and is always consumed. If the
        // current page has no items, onRightClick changes nothing and the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editMode) {
                onRightClick();
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onMessageEvent(BaseEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        if (messageEvent instanceof EventTypes.MessageEvent) {
            // The switch matches on the event code string; any other code is ignored.
            switch (messageEvent.getCode()) {
                case "event_message_forbid_editmode":
                    rightButton.setEnabled(false);
                    break;
                case "event_message_selectcount_change":
                    // For example, values 3 and 5 enable delete and mark and clear select-all.
                    // Values 5 and 5 leave select-all as it was, because reaching the second value
                    // never turns it on.
                    boolean selectItems = ((EventTypes.MessageEvent) messageEvent).getIntValue() > 0;
                    boolean selectAll = ((EventTypes.MessageEvent) messageEvent).getIntValue() >= ((EventTypes.MessageEvent) messageEvent).getSecondIntValue();
                    if (!selectAll) {
                        updateSelectAll(false);
                    }
                    UIUtils.setEnabled(selectItems, deleteButton, markButton);
                    break;
                case "event_message_exit_editmode":
                    // The exit was requested from outside, so nothing is posted back.
                    exitEditMode(false);
                    break;
                case "event_message_allow_editmode":
                    rightButton.setEnabled(true);
                    break;
                case "event_message_sweep_enable":
                    Bundle bundle = ((EventTypes.MessageEvent) messageEvent).getBundle();
                    if (bundle != null) {
                        boolean enable = bundle.getBoolean("enable");
                        // INVISIBLE hides the button but keeps its space in the title bar.
                        rightButton.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
                    }
                    break;
                case "event_message_new_alarm_message_refresh":
                    // dateView is null until initViewPager has run.
                    if (dateView != null) {
                        dateView.refresh();
                    }
                    break;
            }
        }
    }

    protected void updateEditButton(boolean editMode) {
        // Does nothing until initTitle has found the button.
        if (rightButton != null) {
            if (editMode) {
                rightButton.setBackgroundResource(R.drawable.message_module_common_title_save);
            } else {
                rightButton.setBackgroundResource(R.drawable.message_module_common_title_edit);
            }
        }
    }

    protected void selectPage(int position) {
        List<Date> dateList = dateView.getDateList();
        // A null date list or a position past its end leaves the page unchanged.
        if (dateList != null && position < dateList.size()) {
            // The adapter is given the date before the pager moves to that page.
            pagerAdapter.setDate(dateList.get(position));
            viewPager.setCurrentItem(position, true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initListener();
        if (dateView != null) {
            // A null dateView means the views are not built yet, so the pager is left alone.
            viewPager.setAdapter(pagerAdapter);
            selectPage(dateView.refresh());
        }
        exitEditMode(true);
        titleText.setText(channelName);
    }

    /**
     * On entry delete and mark are disabled until a selection-count event reports at least one
     * selected item.
     */
    protected void enterEditMode(boolean sendMessage) {
        if (!editMode) {
            editMode = true;
            updateTitleButton(true, false);
            updateEditButton(editMode);
            menuLayout.setVisibility(View.VISIBLE);
            menuLayout.startAnimation(AnimationUtils.loadAnimation(menuLayout.getContext(), R.anim.abc_slide_in_bottom));
            UIUtils.setEnabled(false, deleteButton, markButton);
            dateView.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(menuLayout.getContext(), R.anim.message_module_date_view_slide_out);
            dateView.startAnimation(anim);
            if (sendMessage) {
                Bundle arguments = new Bundle();
                arguments.putBoolean("edit", editMode);
                EventBus.getDefault().post(new EventTypes.MessageEvent("event_message_editmode", arguments));
            }
        }
    }

    protected void updateSelectAll(boolean select) {
        // The back button shows select-all state only in edit mode.
        if (editMode) {
            updateTitleButton(true, select);
        }
    }

    @Override
    protected void initListener() {
        channelName = getIntent().getStringExtra("CHANNEL_NAME");
        // The child-id extra goes to the adapter as the device serial, and the device-id extra as
        // the peripheral serial.
        String deviceSncode = getIntent().getStringExtra(AlarmMessageListFragment.KEY_CHILD_ID);
        String peripheralSncode = getIntent().getStringExtra(AlarmMessageListFragment.KEY_DEVICE_ID);
        String deviceType = getIntent().getStringExtra("deviceType");
        pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager(), deviceSncode, peripheralSncode, deviceType, channelName);
    }

    protected void showDeleteMenu() {
        // Delete, mark and edit toggling all act only when the current page is an
        // AlarmMessageListFragment that has items.
        BaseFragment fragment = (BaseFragment) pagerAdapter.getCurrentFragment();
        if (fragment != null && (fragment instanceof AlarmMessageListFragment)) {
            if (((AlarmMessageListFragment) fragment).hasItems()) {
                ArrayList<CommonMenu4Lc> buttonKeyList = new ArrayList<>();
                CommonMenu4Lc delete = new CommonMenu4Lc();
                delete.setStringId(R.string.message_message_deletemsg);
                delete.setColorId(R.color.message_module_common_text_color_red);
                delete.setDrawId(R.drawable.message_module_greyline_btn);
                delete.setTextSize(getResources().getDimensionPixelSize(R.dimen.message_module_text_size_large));
                buttonKeyList.add(delete);
                CommonMenu4Lc cancel = new CommonMenu4Lc();
                cancel.setStringId(R.string.message_module_common_cancel);
                cancel.setColorId(R.color.message_module_common_text_color_black);
                cancel.setDrawId(R.drawable.message_module_greyline_btn);
                cancel.setTextSize(getResources().getDimensionPixelSize(R.dimen.message_module_text_size_large));
                // The cancel entry gets a top margin that sets it apart from delete.
                cancel.setMargins(0, getResources().getDimensionPixelSize(R.dimen.message_module_dp_10), 0, 0);
                buttonKeyList.add(cancel);
                showMenu(buttonKeyList);
            }
        }
    }

    protected void initViewPager() {
        viewPager = findViewById(R.id.alarm_message_viewpager);
        dateView = findViewById(R.id.alarm_message_date_view);
        dateView.setDayChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        // The value returned by refresh is used as the page to select.
        selectPage(dateView.refresh());
    }

    protected void onRightClick() {
        BaseFragment fragment = (BaseFragment) pagerAdapter.getCurrentFragment();
        if (fragment != null && (fragment instanceof AlarmMessageListFragment)) {
            if (((AlarmMessageListFragment) fragment).hasItems()) {
                // Each toggle posts an edit-mode event so the page fragments follow along.
                if (editMode) {
                    exitEditMode(true);
                } else {
                    enterEditMode(true);
                }
            }
        }
    }

    protected void initMenu() {
        menuLayout = findViewById(R.id.include_menu);
        deleteButton = findViewById(R.id.menu_delete_btn);
        deleteButton.setOnClickListener(this);
        markButton = findViewById(R.id.menu_mark_btn);
        markButton.setOnClickListener(this);
    }

    protected void markAlarmRead() {
        BaseFragment fragment = (BaseFragment) pagerAdapter.getCurrentFragment();
        if (fragment != null && (fragment instanceof AlarmMessageListFragment)) {
            if (((AlarmMessageListFragment) fragment).hasItems()) {
                // The mark event carries no data; the listeners decide which items it covers.
                EventBus.getDefault().post(new EventTypes.MessageEvent("event_message_mark"));
            }
        }
    }

    protected void initTitle() {
        backButton = findViewById(R.id.title_back);
        rightButton = findViewById(R.id.title_right_txt);
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleText = findViewById(R.id.title_center);
        titleText.setText(channelName);
        centerLayout = findViewById(R.id.layout_center);
        centerLayout.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // Title and menu views come before the pager, and exitEditMode and enterEditMode need
        // menuLayout and dateView from initMenu and initViewPager.
        initTitle();
        initMenu();
        initViewPager();
    }

    /**
     * In edit mode the back button shows the check-all drawable, with selectAll as its selected
     * state. Outside edit mode it shows the back drawable, and its selected state is left as it
     * is.
     */
    protected void updateTitleButton(boolean editMode, boolean selectAll) {
        if (backButton != null) {
            if (editMode) {
                backButton.setBackgroundResource(R.drawable.message_module_common_title_check_all);
                if (selectAll) {
                    backButton.setSelected(true);
                } else {
                    backButton.setSelected(false);
                }
            } else {
                backButton.setBackgroundResource(R.drawable.mobile_common_title_back);
            }
        }
    }
}

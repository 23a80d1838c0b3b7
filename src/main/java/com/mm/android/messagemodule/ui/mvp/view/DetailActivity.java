/*
 * Shows a single message detail whose content MessageDetailPresenter decides. The presenter
 * receives the intent and calls back showFragment and setTitleText or setTitleRes to fill the
 * container and title. The intent is passed on first setup and again on every onNewIntent. The
 * title must be bound before the presenter is asked, because its callbacks write to the title
 * field.
 */
package com.mm.android.messagemodule.ui.mvp.view;


import com.mm.android.messagemodule.R;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mm.android.messagemodule.ui.mvp.contract.FragmentContract;
import com.mm.android.messagemodule.ui.mvp.presenter.MessageDetailPresenter;
import com.mm.android.mobilecommon.base.mvp.MvpLegacyActivity;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DetailActivity<T extends FragmentContract.FragmentPresenter> extends MvpLegacyActivity<T> implements FragmentContract.FragmentView {
    protected CommonTitle title;

    @Override
    protected void initLayout() {
        setContentView(R.layout.message_module_activity_message);
    }

    @Override
    protected void initViews() {
        initTitle();
        // Runs after initTitle because the presenter may call the title setters during onIntent.
        loadDetailFromIntent();
    }


    @Override
    protected void initListener() {

    }

    protected void loadDetailFromIntent() {
        ((FragmentContract.FragmentPresenter) presenter).onIntent(getIntent());
    }

    protected void initTitle() {
        title = (CommonTitle) findViewById(R.id.title);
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent first, so that loadDetailFromIntent, which reads getIntent, sees
        // it rather than the original.
        setIntent(intent);
        loadDetailFromIntent();
    }

    /**
     * Null is ignored. Each call replaces the fragment currently in the container.
     */
    @Override
    public void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.comment, fragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void setTitleText(String titleText) {
        title.setTitleTextCenter(titleText);
    }

    @Override
    public void setTitleRes(int titleResid) {
        // Resolves the resource id here, so the presenter can pass either an id or ready text.
        title.setTitleTextCenter(getResources().getString(titleResid));
    }



    @Override
    public void onPrepare() {
        // Builds the presenter with this activity as its view; loadDetailFromIntent casts and uses
        // it.
        presenter = (T) new MessageDetailPresenter(this);
    }
}

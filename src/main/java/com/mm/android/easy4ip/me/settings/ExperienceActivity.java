/*
 * Settings page with a single user-experience plan toggle, whose state is the selected flag of the
 * checkbox view. UserExperiencePresenter is asked to load the state, writes and reads it through
 * setPlanChecked and isPlanChecked, and handles the back button and checkbox clicks, ending the
 * page through closePage.
 */
package com.mm.android.easy4ip.me.settings;

import android.os.Bundle;
import android.view.View;

import com.mimo.android.aissmarthome.R;
import com.mm.android.common.inject.BindView;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.easy4ip.me.settings.presenter.UserExperiencePresenter;
import com.mm.android.easy4ip.me.settings.view.EditView;

public class ExperienceActivity extends BaseActivity implements EditView {
    @BindView(viewId = R.id.me_settings_user_experience_title)
    private CommonTitle title;
    @BindView(viewId = R.id.me_settings_user_experience_checkbox)
    private View checkbox;
    private UserExperiencePresenter presenter;

    private void initPresenter() {
        presenter = new UserExperiencePresenter(this, this);
        presenter.loadExperienceState();
        title.setLeftListener(presenter);
        checkbox.setOnClickListener(presenter);
    }

    @Override
    public void setPlanChecked(boolean checked) {
        // The plan state is stored as the view's selected flag, not a checked flag, because the
        // field is typed as a plain View.
        checkbox.setSelected(checked);
    }

    @Override
    public boolean isPlanChecked() {
        return checkbox.isSelected();
    }

    @Override
    public void closePage() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same order as the other settings pages: layout, then super.onCreate, then the presenter,
        // which needs the bound fields.
        this.setContentView(R.layout.me_settings_user_experience);
        super.onCreate(savedInstanceState);
        initPresenter();
    }

}

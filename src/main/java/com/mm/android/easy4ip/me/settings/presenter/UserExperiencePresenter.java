/*
 * Shows and changes the user-experience opt-in kept in the AppPrefs flag read by isFlurryEnable.
 * loadExperienceState copies that flag to the checkbox. A checkbox click takes the inverse of the
 * view's current state, reports an open or close event, saves the value and updates the checkbox.
 */
package com.mm.android.easy4ip.me.settings.presenter;

import android.content.Context;
import android.view.View;

import com.mimo.android.aissmarthome.R;
import com.mm.android.common.util.StatisticsReporter;
import com.mm.android.easy4ip.me.settings.view.EditView;
import com.mm.android.easy4ip.share.ui.ViewController;
import com.mm.android.logic.util.AppPrefs;

public class UserExperiencePresenter extends ViewController{
    EditView view;
    private Context context;
    public UserExperiencePresenter(Context context, EditView view){
        this.context = context;
        this.view = view;
    }

    public void loadExperienceState() {
        boolean isUxImproveOn =  AppPrefs.isFlurryEnable();
        view.setPlanChecked(isUxImproveOn);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                view.closePage();
                break;
            case R.id.me_settings_user_experience_checkbox:
                // The new value is the inverse of the checkbox as shown, not of the stored flag,
                // so loadExperienceState should run first to keep them in step.
                handleUserExperience(!view.isPlanChecked());
                break;
        }
    }

    private void handleUserExperience(boolean on) {
        if (on){
            // One named event per direction, sent before the preference is saved.
            StatisticsReporter.onEvent(context, "meUserExperienceOpen");
        }else {
            StatisticsReporter.onEvent(context, "meUserExperienceClose");
        }
        AppPrefs.setFlurryEnable(on);
        view.setPlanChecked(on);
    }
}

/*
 * Base for rows whose page may need a sleeping device woken first. openPage hands the work to a
 * WakeUpHelper built with the row title. It opens the page through BasePresenter.openPage only
 * after the helper reports done and only while the view is alive. release frees the helper.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.app.Activity;
import android.view.View;

import com.mm.android.devicemodule.devicemanager.contract.PresenterContract;
import com.mm.android.devicemodule.devicemanager.p_setting.WakeUpHelper;

public abstract class DialogPresenter<T extends PresenterContract.DeviceSettingView> extends BasePresenter<T> {

    protected WakeUpHelper dialog2;
    protected String title;

    public DialogPresenter(T host, String title) {
        super(host);
        this.title = title;
    }

    @Override
    public void release() {
        if (null != dialog2) {
            dialog2.release();
            dialog2 = null;
        }
    }

    @Override
    public void openPage(final View view) {
        dialog2 = new WakeUpHelper((Activity) hostRef.get().getHostContext(), title);
        dialog2.wakeUpIfSleeping(new WakeUpHelper.WakeUpCallback() {
            @Override
            public void onDone() {
                if (hostRef.get().isViewAlive()) {
                    DialogPresenter.super.openPage(view);
                }
            }
        });
    }
}

/*
 * MVP contract for saving a key: the presenter receives a type, a password, its repeat and an
 * answer, and the view is told when saving succeeds.
 */
package com.mm.android.devicemodule.devicemanager.contract;

public interface ApSetupContract {

    public interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        public void saveSecretKey(String type, String pwd, String reEnterPwd, String answer);
    }

    public interface View2 extends com.mm.android.mobilecommon.base.mvp.MvpView {
        public void onSaveSuccess();

    }

}

/*
 * Fetches first and further pages of personal or system messages for a list view and routes each
 * reply to the view. The key selects the list: it must equal the simple class name of
 * PersonalMessageFragment2 or SystemMessageFragment, and any other key sends no request. The model
 * is the message provider cast to F during construction. Each of the two handlers is built on its
 * first use and reused for later calls with either key.
 */
package com.mm.android.messagemodule.ui.mvp.presenter;

import android.os.Bundle;
import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.app.message.MessageManager;
import com.mm.android.messagemodule.ui.mvp.contract.AlarmContract;
import com.mm.android.messagemodule.ui.mvp.view.PersonalMessageFragment2;
import com.mm.android.messagemodule.ui.mvp.view.SystemMessageFragment;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;

public class MessageListPresenter<T extends AlarmContract.BaseView, F extends MessageManager> extends BasePresenter<T> implements AlarmContract.BasePresenter {

    protected BaseWeakHandler refreshHandler;
    protected BaseWeakHandler loadMoreHandler;

    protected Bundle arguments;
    protected F model;

    public MessageListPresenter(T view) {
        super(view);
        initModel();
    }

    /**
     * On refresh, success needs both code 1 and arg1 0; arg1 4003 sets loading to true, every
     * other outcome shows the error code, and the raw message is then always passed to onMessage.
     */
    @Override
                    public void refreshList(String key) {

        if (refreshHandler == null) {
            refreshHandler = new BaseWeakHandler(viewRef) {
                @Override
                public void onMessageReady() {
                }

                @Override
                protected void onBeforeHandle() {
                    viewRef.get().dismissLoading();
                }

                @Override
                public void processMessage(Message msg) {
                    // For example, what 1 with arg1 5 is not a success and falls through to
                    // showErrorCode.
                    if (msg.what == 1 && msg.arg1 == 0) {
                        viewRef.get().showData(msg.obj, true);
                    } else if (msg.arg1 == 4003) {
                        viewRef.get().setLoading(true);
                    } else {
                        viewRef.get().showErrorCode(msg.arg1);
                    }
                    viewRef.get().onMessage(msg);
                }
            };
        }

        if (PersonalMessageFragment2.class.getSimpleName().equals(key)) {
            model.refreshUserPushMessages(refreshHandler);
        } else if (SystemMessageFragment.class.getSimpleName().equals(key)) {
            model.refreshSystemMessages(refreshHandler);
        }
    }

    /**
     * Same key rule as refreshList. Here, 4003 only sets loading to false, and other failures show a
     * toast instead of an error code.
     */
    @Override
    public void loadMoreList(String key) {

        if (loadMoreHandler == null) {
            loadMoreHandler = new BaseWeakHandler(viewRef) {
                @Override
                public void onMessageReady() {
                }

                @Override
                protected void onBeforeHandle() {
                    viewRef.get().dismissLoading();
                }

                @Override
                public void processMessage(Message msg) {
                    // Unlike refresh, code 1 alone counts as success whatever arg1 holds, and the
                    // data is passed with false instead of true.
                    if (msg.what == 1) {
                        viewRef.get().showData(msg.obj, false);
                    } else if (msg.arg1 != 4003) {
                        viewRef.get().showToast(ErrorCodes.getErrorTip(msg.arg1));
                    } else {
                        viewRef.get().setLoading(false);
                    }

                }
            };
        }

        if (PersonalMessageFragment2.class.getSimpleName().equals(key)) {
            model.loadMoreUserPushMessages(loadMoreHandler);
        } else if (SystemMessageFragment.class.getSimpleName().equals(key)) {
            model.loadMoreSystemMessages(loadMoreHandler);
        }

    }

    /**
     * Subclasses may override this; it runs from the superclass constructor, before any subclass
     * field initializers have run.
     */
    protected void initModel() {
        model = (F) ProviderFactory.getMessageProvider();
    }

    @Override
    public void release() {

    }

}

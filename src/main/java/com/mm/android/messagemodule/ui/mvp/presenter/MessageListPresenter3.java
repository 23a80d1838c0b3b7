/*
 * Handles a video message list and its detail view, keyed by a device serial and a channel index
 * taken from the fragment arguments. parseArguments must run before any refresh, or both keys go
 * to the model as empty strings. refreshList and loadMoreList run the superclass step first, then
 * ask the model for video messages only when the data string names VideoMessageFragment.
 * deleteMessage removes one message through the model; a weak handler shows progress in
 * onMessageReady, hides it in onBeforeHandle, and then reports success or failure to the view.
 */
package com.mm.android.messagemodule.ui.mvp.presenter;


import com.mm.android.messagemodule.R;
import android.os.Bundle;
import android.os.Message;

import com.mm.android.app.message.MessageManager;
import com.mm.android.messagemodule.ui.mvp.contract.AlarmContract;
import com.mm.android.messagemodule.ui.mvp.view.VideoMessageFragment;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class MessageListPresenter3<T extends AlarmContract.MessageDetailView, E extends MessageManager>

        extends MessageListPresenter<T, E> implements AlarmContract.MessageDetailPresenter {
    /**
     * Both stay empty strings until parseArguments finds their keys, and they are sent to the
     * model as they are.
     */
    protected String deviceSnCode = "";
    protected String channelIndex = "";

    public MessageListPresenter3(final T view) {
        super(view);
    }

    @Override
    public void parseArguments(final Bundle arguments) {
        this.arguments = arguments;
        if (this.arguments != null) {
            if (this.arguments.containsKey("DEVICE_SNCODE")) {
                this.deviceSnCode = this.arguments.getString("DEVICE_SNCODE");
            }
            if (this.arguments.containsKey("CHANNEL_INDEX")) {
                this.channelIndex = this.arguments.getString("CHANNEL_INDEX");
            }
        }
    }

    @Override
    public void deleteMessage(final UniMessageInfo info) {
        // The model deletes by a list of ids, so the single id is wrapped in a one-element list.
        final List<Long> list = new ArrayList<Long>();
        list.add(info.getId());
        model.deleteVideoMessages(list, new BaseWeakHandler(this.viewRef) {
            @Override
            public void onMessageReady() {
                MessageListPresenter3.this.viewRef.get().showProgress();
            }

            @Override
            protected void onBeforeHandle() {
                MessageListPresenter3.this.viewRef.get().hideProgress();
            }

            @Override
            public void processMessage(final Message message) {
                // A what value of 1 counts as success. Any other value logs the error text for
                // arg1 and shows a delete-failed toast.
                if (message.what == 1) {
                    // On success the view is handed the same info object through
                    // showMessageDetail.
                    MessageListPresenter3.this.viewRef.get().showMessageDetail(info);
                } else {
                    Logger2.log("Message", "error code:" + ErrorCodes.getErrorMessage(message.arg1));
                    MessageListPresenter3.this.viewRef.get().showToast(R.string.message_message_deletefailed);
                }
            }
        });
    }

    @Override
    public void release() {
    }

    @Override
    public void refreshList(final String data) {
        super.refreshList(data);
        // Only the video message fragment's class name triggers a request. A refresh replies to
        // refreshHandler, a load of more to loadMoreHandler.
        if (VideoMessageFragment.class.getSimpleName().equals(data)) {
            this.model.refreshVideoMessages(this.deviceSnCode, this.channelIndex, this.refreshHandler);
        }
    }

    @Override
    public void loadMoreList(final String data) {
        // The superclass step runs before the request, so it always runs, even when the data names
        // another fragment.
        super.loadMoreList(data);
        if (VideoMessageFragment.class.getSimpleName().equals(data)) {
            this.model.refreshVideoMessages(this.deviceSnCode, this.channelIndex, this.loadMoreHandler);
        }
    }
}

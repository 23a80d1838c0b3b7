/*
 * Holds one system message taken from the fragment's bundle and pushes its image URL and text to
 * the view. parseArguments fills the message field, and loadImage and loadContent do nothing while
 * that field is null. A null bundle leaves the previous message in place.
 */
package com.mm.android.messagemodule.ui.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.app.message.MessageManager;
import com.mm.android.messagemodule.ui.mvp.contract.SystemMessageContentContract;
import com.mm.android.messagemodule.ui.mvp.view.SystemMessageContentFragment;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;

public class SystemMessagePresenter<T extends SystemMessageContentContract.SystemMessageContentView, F extends MessageManager>
        extends BasePresenter<T> implements SystemMessageContentContract.SystemMessageContentPresenter {

    protected UniSystemMessageInfo message;

    public SystemMessagePresenter(T view) {
        super(view);
    }

    @Override
    public UniSystemMessageInfo getMessage() {
        return message;
    }

    @Override
    public void parseArguments(Bundle bundle) {
        if (bundle != null) {
            // If the bundle lacks this key, getSerializable returns null and the message becomes
            // null.
            message = (UniSystemMessageInfo) bundle.getSerializable(SystemMessageContentFragment.SYSTEM_MESSAGE_INFO);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void loadImage() {
        if (message != null) {
            String url = message.getImgURL();
            // Only a non-empty URL that begins with "http" reaches the view; any other value shows
            // no image.
            if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                viewRef.get().showImage(url);
            }
        }
    }

    @Override
    public void loadContent() {
        if (message != null) {
            String title = message.getTitle();
            try { // content shorter than 15 characters is shown in full
                if(TextUtils.isEmpty(title) && !TextUtils.isEmpty(message.getContent())) {
                    // An empty title is replaced by the first 15 characters of the content plus
                    // "...". For example, 40 characters of content give a 15-character prefix and
                    // the ellipsis, while 10 characters make substring throw and end up shown
                    // whole.
                    title = message.getContent().substring(0, 15) + "...";
                }
            } catch (IndexOutOfBoundsException e) {
                title = message.getContent();
            }
            // The third argument is the full content, never shortened; only the title is cut.
            viewRef.get().showContent(title, message.getTime(), message.getContent());
        }
    }
}

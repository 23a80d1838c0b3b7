/*
 * Handles device sharing and public live links. startDeviceShare copies the given ip to the system
 * clipboard and confirms with a short toast. The three public live methods pass their arguments
 * unchanged to the channel provider from ProviderFactory, which reports back through the given
 * Handler. init, release and startDeviceShareWithKey do nothing.
 */
package com.mm.android.provider;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.share.ShareService;
import com.mm.android.mobilecommon.callback.ActionCallback;

@Route(path = "/apiModule/provider/ShareProvider")
public class ShareProvider implements ShareService {


    @Override
    public void init(Context context) {

    }

    @Override
    public void release() {

    }

    @Override
    public void startDeviceShare(Context context, int idx, int channel, String ip, String p2pID, ActionCallback actionCallback) {
        // Only context and ip are read; idx, channel, p2pID and actionCallback are not used, and
        // the callback is never invoked.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        clipboard.setText(ip);
        // The toast is shown right after setText, with no check of the clipboard's content.
        Toast.makeText(context, context.getString(R.string.common_copy_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startDeviceShareWithKey(Context context, int idx, int channel, String ip, String p2p, String key, ActionCallback actionCallback) {

    }

    @Override
    public void setPublicLive(String channelUuid, int channelIndex, long expireSeconds, Handler handler) {
        // CreatePublicLive; saves the final url and live time of the channel.
        ProviderFactory.getChannelProvider().createPublicLive(channelUuid, channelIndex, expireSeconds, handler);
    }

    @Override
    public void getPublicLive(String channelUuid, int channelIndex, Handler handler) {
        // GetPublicLive
        ProviderFactory.getChannelProvider().getPublicLive(channelUuid, channelIndex, handler);
    }

    @Override
    public void modifyPublicLive(String channelUuid, String liveToken, int channelIndex, long expireSeconds, Handler handler) {
        // UpdatePublicLive
        ProviderFactory.getChannelProvider().updatePublicLive(channelUuid, liveToken, channelIndex, expireSeconds, handler);
    }
}

package com.mm.android.provider;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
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

    /**
     * Only ip is used: it is copied to the clipboard as plain text and a short toast confirms it.
     * actionCallback is never invoked.
     */
    @Override
    public void startDeviceShare(Context context, int idx, int channel, String ip, String p2pID, ActionCallback actionCallback) {
        // Toast needs a thread with a Looper, so call this from the main thread.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        clipboard.setText(ip);
        Toast.makeText(context, context.getString(R.string.common_copy_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startDeviceShareWithKey(Context context, int idx, int channel, String ip, String p2p, String key, ActionCallback actionCallback) {

    }
}

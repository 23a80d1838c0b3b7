/*
 * Serves play-module actions to other modules through an ARouter route. Account settings go to the
 * SDK under the signed-in account, and a device's stored panorama and zoom settings are cleared by
 * id. Local-file, folder and live-view requests are passed on to the app provider or to ARouter
 * navigation. init and release keep no state.
 */
package com.mm.android.playmodule.provider;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorreno.videoview.SdkFacade;
import com.mm.android.playmodule.utils.PlayModuleUtils;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.accountsetting.AccountSettingsService;

@Route(path = "/playModule/provider/PlayProvider")
public class PlayProvider implements AccountSettingsService {
    @Override
    public void init(Context context) {
    }

    @Override
    public void saveAccountSetting(String key, String value) {
        // The account id is fetched on each call, so the value is stored for whichever account is
        // signed in at that moment.
        SdkFacade.instance.saveAccountSetting(ProviderFactory.getAppProvider().getAccountId(), key, value);
    }

    @Override
    public void clearDevicePlaySettings(String id, String values) {
        // The stored panorama URL and the channel zoom focus are both keyed by the same id; the
        // focus is reset to 0.
        PlayModuleUtils.removePanoramaUrl(id);
        PlayModuleUtils.resetChannelZoomFocus(id, 0);
    }

    @Override
    public void release() {
    }

    /**
     * Opens the local files screen from a play screen's thumbnail, on its pictures (true) or its
     * videos (false).
     */
    public void openPlayback(boolean isLocalPic) {
        ProviderFactory.getAppProvider().goLocalFile(isLocalPic);
    }

    /**
     * Folder for pictures saved to share; they are temporary.
     */
    public String getShareFolder() {
        return ProviderFactory.getAppProvider().getTempDirPath();
    }

    public String getSnapshotFolder() {
        return ProviderFactory.getAppProvider().getSnapshotPath();
    }

    /**
     * Opens live view of one channel.
     */
    public void goLivePlay(Activity activity, String deviceSnCode, String channelUuid) {
        // Starts MediaPlayActivity in online-video mode for the channel UUID, using the given
        // activity as the launching context.
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .withBoolean("IS_VIDEO_ONLINE", true)
                .withString("CHANNEL_UUID", channelUuid)
                .navigation(activity);
    }
}

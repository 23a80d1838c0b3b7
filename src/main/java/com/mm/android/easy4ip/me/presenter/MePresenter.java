/*
 * Routes clicks from the Me tab to other screens by view id, calling the ViewController base
 * handler first. It also acts as the AvatarLoader listener: loadHeadIcon starts a load with itself
 * as listener, and onAvatarLoaded forwards the bitmap to the MeView.
 */
package com.mm.android.easy4ip.me.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mimo.android.aissmarthome.R;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.p_devicelist.DeviceListActivity;
import com.mm.android.easy4ip.me.localfile.LocalFileActivity;
import com.mm.android.easy4ip.me.settings.SettingsActivity;
import com.mm.android.easy4ip.me.settings.mycloud.MyCloudActivity;
import com.mm.android.easy4ip.share.ui.ViewController;
import com.mm.android.logic.remote.AvatarLoader;
import com.mm.android.logic.util.AppPrefs2;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.mm.android.playmodule.downloadmanager.ui.DownloadManagerActivity;
import com.mm.easy4ip.dhcommonlib.oem.OEMMoudle;

public class MePresenter extends ViewController implements AvatarLoader.AvatarLoadedListener {

    private MeView view;
    private Context context;

    public MePresenter(Context context, MeView view) {
        this.context = context;
        this.view = view;

    }

    @Override
    public void onAvatarLoaded(Bitmap bitMap) {
        // Bitmaps arriving with no view attached are dropped.
        if (view != null) {
            view.setUserPhoto(bitMap);
        }
    }

    public void loadHeadIcon(String url) {
        // This presenter is passed as the listener, so the result arrives in onAvatarLoaded.
        AvatarLoader.loadAvatar(this, url);
    }

    @Override
    public void onClick(View view) {
        // The base ViewController handling runs before this switch.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.me_my_order: {
                Intent intent = new Intent(context, MyCloudActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.id.me_my_devices:
                context.startActivity(new Intent(context, DeviceListActivity.class));
                break;
            case R.id.me_download_list:
                context.startActivity(new Intent(context, DownloadManagerActivity.class));
                break;
            case R.id.me_local_file:
                context.startActivity(new Intent(context, LocalFileActivity.class));
                break;
            case R.id.me_ifttt: {
                Intent intent = new Intent();
                intent.putExtra("WEBTITLE", context.getResources().getString(R.string.me_tab_fpttt));
                AppPrefs2.loadServiceAddress();
                String iftttUrlSuffix = ProviderFactory.getAccountProvider().getIftttUrlSuffix();
                String host = OEMMoudle.getInstance().getIftttHost();
                intent.putExtra("url", host + iftttUrlSuffix);
                intent.setClass(context, CommonWebViewActivity.class);
                context.startActivity(intent);
                break;
            }
            case R.id.me_settings:
                Intent intent = new Intent(context, SettingsActivity.class);
                context.startActivity(intent);
                break;
            // The title area, nickname and photo all open the same user info route through
            // ARouter.
            case R.id.me_tab_title_layout:
            case R.id.me_nick_name:
            case R.id.me_user_photo:
                ARouter.getInstance().build("/UserModule/activity/UserInfoActivity").navigation();
                break;
        }
    }


}

package com.mm.android.playmodule.provider;

import android.content.Context;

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
        // Settings are stored under the account id the app provider currently reports, so each
        // account keeps its own values.
        SdkFacade.instance.saveAccountSetting(ProviderFactory.getAppProvider().getAccountId(), key, value);
    }

    @Override
    public void removeAccountSetting(String id, String values) {
        // Clears the panorama value and resets channel zoom focus to 0 for this id; only the id is
        // passed on.
        PlayModuleUtils.savePanoramaUrlValue(id);
        PlayModuleUtils.resetChannelZoomFocus(id, 0);
    }

    @Override
    public void release() {
    }
}

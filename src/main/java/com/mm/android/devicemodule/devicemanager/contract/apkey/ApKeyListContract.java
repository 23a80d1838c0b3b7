package com.mm.android.devicemodule.devicemanager.contract.apkey;

import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;

/** The key list of a lock accessory: loads the keys, opens one for renaming, takes the new name. */
public interface ApKeyListContract extends Presenter {
    void onStart();

    void loadKeys();

    void onKeyClicked(int groupPos, int childPos);

    void onKeyRenamed(ApKeyInfo key);
}

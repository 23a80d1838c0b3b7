/*
 * MVP contract for a device's key groups: the presenter loads the groups, toggles one key's
 * enabled state and serves keys and the channel, while the view shows loading, the group list or
 * an empty state.
 */
package com.mm.android.devicemodule.devicemanager.contract;

import com.mm.android.devicemodule.devicemanager.entity.DevKeyGroupInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.DevKeyInfo;

import java.util.List;

public interface KeyGroupContract {

    public interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        public void loadKeyGroups();

        void setKeyEnabled(DevKeyInfo keyInfo, boolean isChecked);

        DHChannel getChannel();

        /**
         * Looks a key up by both its group id and its key id.
         */
        DevKeyInfo getKeyInfo(int groupId, int keyId);

    }

    public interface View2 extends com.mm.android.mobilecommon.base.mvp.MvpView {
        void setLoading(boolean isLoading);

        void showKeyGroups(List<DevKeyGroupInfo> groups);

        void showEmptyView();

        void hideEmpty();
    }
}

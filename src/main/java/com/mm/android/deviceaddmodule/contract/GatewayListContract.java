/*
 * The presenter supplies the gateway list and keeps the chosen position. The view shows the
 * accessory's serial and image, highlights a position and moves to the next page.
 */
package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.FragmentView;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;

import java.util.List;

/**
 * Choosing the gateway an accessory is added to (GatewayListFragment + GatewayListPresenterImpl).
 */
public interface GatewayListContract {

    interface GatewayListPresenter {
        List<UniDeviceInfo> getGatewayList(boolean isConfig);

        int getSelectedPosition();

        void selectGateway(int position);
    }

    interface GatewayListView extends FragmentView {
        void showApSn(String snCode);

        void loadApImage(String url);

        void selectPosition(int position);

        void goToNextPage();
    }
}

package com.mm.android.mobilecommon.entity.user;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * Three flags for an account about to be cancelled: whether it has bound devices, whether it has
 * shared devices, and whether it is an open-platform user. All default to false until set.
 */
public class AccountCancellationInfo extends DataInfo {
    private boolean hasBindDev;
    private boolean hasShareDev;
    private boolean openPlatformUser;

    public boolean isHasBindDev() {
        return hasBindDev;
    }

    public boolean isHasShareDev() {
        return hasShareDev;
    }

    public boolean isOpenPlatformUser() {
        return openPlatformUser;
    }

    public void setHasBindDev(boolean hasBindDev) {
        this.hasBindDev = hasBindDev;
    }

    public void setHasShareDev(boolean hasShareDev) {
        this.hasShareDev = hasShareDev;
    }

    public void setOpenPlatformUser(boolean openPlatformUser) {
        this.openPlatformUser = openPlatformUser;
    }
}

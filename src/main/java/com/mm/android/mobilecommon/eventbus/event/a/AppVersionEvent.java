/*
 * Holds an AppVersionInfo in a public field set by the constructor, with no action string.
 */
package com.mm.android.mobilecommon.eventbus.event.a;

import com.mm.android.mobilecommon.entity.user.AppVersionInfo;

/**
 * @title 新版本事件
 */
public class AppVersionEvent {

    public AppVersionInfo appVersionInfo;

    public AppVersionEvent(AppVersionInfo versionInfo) {
        this.appVersionInfo = versionInfo;
    }
}

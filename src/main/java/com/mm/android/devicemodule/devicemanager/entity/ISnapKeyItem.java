package com.mm.android.devicemodule.devicemanager.entity;

/** A temporary (snap) key of a door lock as its list shows it. */
public interface ISnapKeyItem {
    String getSnapKey();

    String getSnapKeyName();

    String getTimeStr(boolean fullTime);

    String getExpiredTimeStr(boolean fullTime);

    String getUnUsedTimeStr(boolean fullTime);

    String getUsedTimeStr(boolean fullTime);

    int getStatusStrId();

    int getStatusImgId();

    int getTitleResId();

    int getStringColorId();

    boolean isExpired();

    boolean isCanUse();
}

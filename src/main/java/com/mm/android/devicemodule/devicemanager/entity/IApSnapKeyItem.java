package com.mm.android.devicemodule.devicemanager.entity;

/** A temporary (snap) key of a lock accessory as its list shows it. */
public interface IApSnapKeyItem {
    String getSnapKey();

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

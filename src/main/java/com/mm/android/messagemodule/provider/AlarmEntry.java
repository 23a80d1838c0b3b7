package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;

/**
 * One cached alarm message in AlarmMessageFactory.
 */
public class AlarmEntry {
    public UniAlarmMessageInfo message;
}

package com.mm.android.mobilecommon.entity.message;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * Base of the message beans (alarm, linkage, system, user push, video, push centre, channel
 * latest): the message id, its time, its catalog and whether it has been read.
 */
public class UniMessageInfo extends DataInfo {
    public enum MsgType {
        VideoMessage,
        UserPushMessage,
        SystemMessage,
        GeneralAlarmMessage,
        CloudAlbum;
    }

    public enum ReadType {
        Readed;
    }

    public MsgType mMsgType;
    private long id;
    private long time;
    private ReadType readType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public ReadType getReadType() {
        return readType;
    }

    public void setReadType(ReadType readType) {
        this.readType = readType;
    }
}

package com.mm.android.devicemodule.devicemanager.helper;

/**
 * Values the cloud interface uses as plain strings (their names are sent and compared ignoring
 * case).
 */
public class InterfaceConstant {

    /** Day of a time slice, in week order from Monday. */
    public enum Period {
        Monday,
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday,
        Sunday
    }

    /** Alarm sound of a device: loud alert, soft notice, or silent. */
    public enum AlarmSoundType {
        alert,
        notice,
        mute
    }

    /** Stream a local recording is made from: the main stream or the first extra stream. */
    public enum RecordStreamType {
        main,
        extra1
    }
}

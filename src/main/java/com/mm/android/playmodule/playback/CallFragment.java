package com.mm.android.playmodule.playback;

import com.mm.android.playmodule.corridor.CorridorCallFragment;

/**
 * The call screen of a standard (non-corridor) doorbell, opened by SinglePlayActivity with
 * IS_MEDIA_CALL_PREVIEW and one CHANNEL_UUID: the same ring, answer, refuse, hang-up, talk and
 * open-door flow as the corridor call screen, for a single channel.
 */
public class CallFragment extends CorridorCallFragment {

    public CallFragment() {
    }
}

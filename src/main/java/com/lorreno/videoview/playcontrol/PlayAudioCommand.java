/*
 * Turns sound on for the window at a given position. It flags the player's audio property when the
 * window has an audio track, then posts a sound-changed event.
 */
package com.lorreno.videoview.playcontrol;

import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.VideoWindow;
import com.lorreno.videoview.WindowPosition;

/**
 * 播放声音命令
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class PlayAudioCommand extends WindowPosition {


    public PlayAudioCommand(int position) {
        super(position);
    }


    @Override
    public String getLabel() {
        return "lc.command.playAudio";
    }

    @Override
    public boolean matches(Player info, VideoWindow cellWindow) {

        if(AttributeUtils.isNull(cellWindow.getPlayWindow())){
            Logger2.log("PlayAudioCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        }


        if(getPosition() == info.getPlayerId()){
            // An audio track of -1 skips the flag. The property is only ever set to true here,
            // never cleared.
            if(cellWindow.getAudioTrack() != -1){
                info.putBoolean("lc.player.property.PLAYER_AUDIO", true);
            }
            // The sound-changed event is posted whether or not the flag was set, and carries the
            // player id and window id.
            cellWindow.postEvent(new PlayerEvent(EventID.PLAYER_SOUND_CHANGED,info.getPlayerId(), cellWindow.getWinID()));
            return true;
        }

        return false;

    }
}

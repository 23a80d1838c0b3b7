/*
 * Resumes the window at a given position unless the player was paused by the user, then marks the
 * player PLAYING and posts a pause-or-resume event.
 */
package com.lorreno.videoview.playcontrol;

import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.VideoWindow;
import com.lorreno.videoview.WindowPosition;

/**
 * 恢复播放
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class ResumeCommand extends WindowPosition {


    public ResumeCommand(int position) {
        super(position);
    }

    @Override
    public String getLabel() {
        return "lc.command.resume";
    }

    @Override
    public boolean matches(Player info, VideoWindow cellWindow) {
        if(AttributeUtils.isNull(cellWindow.getPlayWindow())){
            Logger2.log("ResumeCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        }
        // A pause made by the user blocks this command: with PAUSE_BY_USER true it reports no
        // match and nothing is resumed.
        if(getPosition() == info.getPlayerId() && !info.getBoolean("lc.player.property.PAUSE_BY_USER")){
            cellWindow.resume();
            // The state is set to PLAYING before the event is posted, so anything reading it on
            // that event sees the new state.
            info.putSerializable("lc.player.property.PLAY_STATE",PlayState.PLAYING);
            cellWindow.postEvent(new PlayerEvent(EventID.PLAYER_PAUSE_OR_RESUME,info.getPlayerId(), cellWindow.getWinID()));
            return true;
        }

        return false;
    }
}

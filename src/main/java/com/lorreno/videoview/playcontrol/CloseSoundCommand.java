/*
 * Closes the sound of the one window whose player ID equals this command's position, then marks
 * the player's PLAYER_AUDIO property false and posts PLAYER_SOUND_CHANGED with the player and
 * window IDs.
 */
package com.lorreno.videoview.playcontrol;

import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.VideoWindow;
import com.lorreno.videoview.WindowPosition;

/**
 * 关闭声音
 */
public class CloseSoundCommand extends WindowPosition {

    public CloseSoundCommand(int position) {
        super(position);
    }

    @Override
    public String getLabel() {
        return "lc.command.closeSound";
    }

    // Applies only when a play window exists and the player id matches this command's position.
    @Override
    public boolean matches(Player info, VideoWindow cellWindow) {
        // Without a play window nothing changes and false comes back, even when the player ID
        // matches.
        if (AttributeUtils.isNull(cellWindow.getPlayWindow())) {
            Logger2.log("CloseSoundCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        }
        if (getPosition() == info.getPlayerId()) {
            cellWindow.closeSound();
            // Set before the event is posted, so anything reading the property on
            // PLAYER_SOUND_CHANGED already sees the sound off.
            info.putBoolean("lc.player.property.PLAYER_AUDIO", false);
            cellWindow.postEvent(new PlayerEvent(EventID.PLAYER_SOUND_CHANGED, info.getPlayerId(), cellWindow.getWinID()));
            return true;
        }
        return false;
    }
}

/*
 * Pauses the window at a given position when it has a play surface and the player id matches, and
 * returns whether it handled that player.
 */
package com.lorreno.videoview.playcontrol;

import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.VideoWindow;
import com.lorreno.videoview.WindowPosition;

/**
 * 暂停播放
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class PauseCommand extends WindowPosition {


    // Defaults to false and is set only by the two-argument constructor. It is passed unchanged to
    // the window's pause.
    private boolean byUser = false;

    public PauseCommand(int position) {
        super(position);
    }

    public PauseCommand(int position, boolean byUser) {
        super(position);
        this.byUser = byUser;
    }

    @Override
    public String getLabel() {
        return "lc.command.pause";
    }

    @Override
    public boolean matches(Player info, VideoWindow cellWindow) {
        if(AttributeUtils.isNull(cellWindow.getPlayWindow())){
            Logger2.log("PauseCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        }
        if(getPosition() == info.getPlayerId()){
            cellWindow.pause(byUser);
            return true;
        }
        return false;
    }
}

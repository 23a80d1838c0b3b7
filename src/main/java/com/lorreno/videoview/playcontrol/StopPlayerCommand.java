package com.lorreno.videoview.playcontrol;

import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.VideoWindow;
import com.lorreno.videoview.WindowPosition;

/**
 * 停止播放
 */
public class StopPlayerCommand extends WindowPosition {

    // Passed to the window's stopPlayer. The single-argument constructor leaves it false.
    private boolean fromUser = false;

    public StopPlayerCommand(int position) {
        super(position);
    }

    public StopPlayerCommand(int position, boolean fromUser) {
        super(position);
        this.fromUser = fromUser;
    }

    @Override
    public String getLabel() {
        return "lc.command.stopPlayer";
    }

    // Applies only when a play window exists and the player id matches this command's position.
    @Override
    public boolean matches(Player info, VideoWindow cellWindow) {
        if (AttributeUtils.isNull(cellWindow.getPlayWindow())) {
            Logger2.log("StopPlayerCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        }
        if (getPosition() == info.getPlayerId()) {
            cellWindow.stopPlayer(fromUser);
            return true;
        }
        return false;
    }
}

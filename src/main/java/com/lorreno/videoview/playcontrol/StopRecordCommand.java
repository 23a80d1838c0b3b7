/*
 * Stops recording on the one window whose player ID equals this command's position; unlike closing
 * sound, it sets no player property and posts no event.
 */
package com.lorreno.videoview.playcontrol;

import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.VideoWindow;
import com.lorreno.videoview.WindowPosition;

/**
 * 停止录像
 */
public class StopRecordCommand extends WindowPosition {

    public StopRecordCommand(int position) {
        super(position);
    }

    @Override
    public String getLabel() {
        return "lc.command.stopRecord";
    }

    // Applies only when a play window exists and the player id matches this command's position.
    @Override
    public boolean matches(Player info, VideoWindow cellWindow) {
        // Without a play window nothing is stopped and false comes back, even when the player ID
        // matches.
        if (AttributeUtils.isNull(cellWindow.getPlayWindow())) {
            Logger2.log("StopRecordCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        }
        if (getPosition() == info.getPlayerId()) {
            cellWindow.stopRecord();
            return true;
        }
        return false;
    }
}

/*
 * Command for closing PTZ control at a position. matches changes nothing itself; its return value
 * only tells whether a play window exists and the player id equals the position.
 */
package com.lorreno.videoview.playcontrol;

import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.VideoWindow;
import com.lorreno.videoview.WindowPosition;

/**
 * 关闭云台命令
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class ClosePTZCommand extends WindowPosition {


    public ClosePTZCommand(int position) {
        super(position);
    }


    @Override
    public String getLabel() {
        return "lc.command.closePTZCommand";
    }

    @Override
    public boolean matches(Player info, VideoWindow cellWindow) {

        // A missing play window is logged and reported as no match, even when the position
        // matches.
        if(AttributeUtils.isNull(cellWindow.getPlayWindow())){
            Logger2.log("ClosePTZCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        }

        if(getPosition() == info.getPlayerId()){
            return true;
        }
        return false;
    }
}

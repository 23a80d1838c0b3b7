/*
 * Command for opening PTZ control at a position. matches performs no action and only reports
 * whether the player id equals the position.
 */
package com.lorreno.videoview.playcontrol;

import com.lorreno.videoview.Player;
import com.lorreno.videoview.VideoWindow;
import com.lorreno.videoview.WindowPosition;

/**
 * 打开云台命令
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class OpenPTZCommand extends WindowPosition {


    public OpenPTZCommand(int position) {
        super(position);
    }


    @Override
    public String getLabel() {
        return "lc.command.openPTZCommand";
    }

    @Override
    public boolean matches(Player info, VideoWindow cellWindow) {

        // Unlike most commands here, no play-window check comes first, so a match holds even
        // without a play surface.
        if(getPosition() == info.getPlayerId()){
            return true;
        }

        return false;
    }
}

/*
 * Changes playback speed on the window at a given position. matches returns true only when the
 * window has a play surface and the player's id equals the command's position.
 */
package com.lorreno.videoview.playcontrol;

import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.VideoWindow;
import com.lorreno.videoview.WindowPosition;

/**
 * 变速播放命令
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class ChangeSpeedCommand extends WindowPosition {
    private int speed;

    // Defaults to true. Only the three-argument constructor can turn it off, and it is passed with
    // the speed to changeSpeed.
    private boolean keepPlaying = true;

    public ChangeSpeedCommand(int position, int speed) {
        super(position);
        this.speed = speed;
    }

    public ChangeSpeedCommand(int position, int speed, boolean keepPlaying) {
        this(position, speed);
        this.keepPlaying = keepPlaying;
    }

    @Override
    public String getLabel() {
        return "lc.command.ChangeSpeedCommand";
    }

    @Override
    public boolean matches(Player info, VideoWindow cellWindow) {

        if(AttributeUtils.isNull(cellWindow.getPlayWindow())){
            Logger2.log("ChangeSpeedCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        }
        if(getPosition() == info.getPlayerId()){
            cellWindow.changeSpeed(speed, keepPlaying);
            return true;
        }

        return false;
    }
}

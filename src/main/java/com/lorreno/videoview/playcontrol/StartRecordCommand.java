/*
 * Starts recording on the window at a given position for the source set through setTarget, when
 * the window has a play surface and the player id matches.
 */
package com.lorreno.videoview.playcontrol;

import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.VideoWindow;
import com.lorreno.videoview.WindowPosition;

/**
 * 开始录像命令
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class StartRecordCommand extends WindowPosition {

    // Set only through setTarget. It must be a DeviceSource or null, because matches casts it
    // before handing it to startRecord.
    private PlayerSource target;

    public StartRecordCommand(int position) {
        super(position);
    }


    @Override
    public String getLabel() {
        return "lc.command.startRecord";
    }

    public void setTarget(PlayerSource target) {
        this.target = target;
    }

    @Override
    public boolean matches(Player info, VideoWindow cellWindow) {

        if(AttributeUtils.isNull(cellWindow.getPlayWindow())){
            Logger2.log("PlayAudioCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        }


        if(getPosition() == info.getPlayerId()){
            cellWindow.startRecord((DeviceSource) target);
            return true;
        }

        return false;

    }

    public PlayerSource getTarget() {
        return target;
    }
}

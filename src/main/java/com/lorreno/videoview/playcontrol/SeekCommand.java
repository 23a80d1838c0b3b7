/*
 * Seeks the window at a given position to a time value. When a play surface exists and the player
 * id matches, matches posts a seek-start event and then asks the window to seek.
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
 * Seek到指定位置
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class SeekCommand extends WindowPosition {

    // Time to seek to, kept apart from the window position held by the parent. getSeekPosition reads
    // it.
    private long position;

    // Leaves the seek time at 0 until setPosition runs.
    public SeekCommand(int position) {
        super(position);
    }

    public SeekCommand(int position, long timePosition) {
        super(position);
        this.position = timePosition;
    }

    @Override
    public String getLabel() {
        return "lc.command.seek";
    }

    // Changes only the seek time; the window position given to the constructor stays as it was.
    public void setPosition(long position) {
        this.position = position;
    }

    @Override
    public boolean matches(Player info, VideoWindow cellWindow) {
        if(AttributeUtils.isNull(cellWindow.getPlayWindow())){
            Logger2.log("SeekCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        }
        if(getPosition() == info.getPlayerId()){
            // The seek-start event goes out before seek is called on the window.
            cellWindow.postEvent(new PlayerEvent(EventID.PLAYER_SEEK_START,info.getPlayerId(),  cellWindow.getWinID()));
            cellWindow.seek(getSeekPosition());
            return true;
        }

        return false;
    }

    public long getSeekPosition() {
        return position;
    }
}

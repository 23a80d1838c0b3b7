/*
 * Takes a snapshot from the window at a given position into a file path. In the default mode the
 * result becomes a player property plus a success or failure event. In the other mode it goes only
 * to an optional callback.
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
 * 抓图
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class SnapPicCommand extends WindowPosition {

    private String filePath;

    // True for the two-argument constructor. It decides whether matches takes the event path or
    // the callback path.
    private boolean saveToFile;

    private SnapCallback callback;


    // Callback for the non-event path; it receives the window id, not the player id, as its
    // position.
    public interface SnapCallback {

        void onSnapSuccess(int position, String filePath);

        void onSnapFailed(int position);
    }

    public SnapPicCommand(int position, String path) {
        super(position);
        this.filePath = path;
        saveToFile = true;
    }

    public SnapPicCommand(int position, String path, boolean save2file) {
        super(position);
        this.filePath = path;
        saveToFile = save2file;
    }

    public SnapPicCommand(int position, String path, boolean save2file, SnapCallback callback) {
        this(position, path, save2file);
        this.callback = callback;
    }

    @Override
    public String getLabel() {
        return "lc.command.snapPic";
    }

    @Override
    public boolean matches(Player info, VideoWindow cellWindow) {
        if(AttributeUtils.isNull(cellWindow.getPlayWindow())){
            Logger2.log("SnapPicCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        }

        if(getPosition() == info.getPlayerId()){
            if(saveToFile) {
                // A snapPic result of 0 counts as success; the path is then stored as the player's
                // snap image property before the success event is posted. Any other value posts
                // the failure event instead.
                if (cellWindow.snapPic(getFilePath())==0){
                    info.putString("lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH", getFilePath());
                    cellWindow.postEvent(new PlayerEvent(EventID.PLAYER_SNAP_PIC_SUCCESS, info.getPlayerId(), cellWindow.getWinID()));
                }else {
                    cellWindow.postEvent(new PlayerEvent(EventID.PLAYER_SNAP_PIC_FAILED,info.getPlayerId(), cellWindow.getWinID()));
                }

            } else {
                // On this path no property or event is set, and with no callback the result is
                // dropped.
                int result = cellWindow.snapPic(getFilePath());
                if(callback != null){
                    if(result == 0) {
                        callback.onSnapSuccess(cellWindow.getWinID(), getFilePath());
                    }else {
                        callback.onSnapFailed(cellWindow.getWinID());
                    }
                }
            }

            // Returns true once the player matches, whether the snapshot worked or not.
            return true;
        }
        return false;
    }

    public String getFilePath() {
        return filePath;
    }
}

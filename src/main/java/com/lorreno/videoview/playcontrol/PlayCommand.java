/*
 * Starts playback on the window at a given position. matches checks in order: the position, that a
 * source is present and not already playing or loading, and whether the player may play. It then
 * marks the player as loading and may announce that. Finally it either stops a user-stopped stream
 * source or lets a Configurable source apply itself to the window.
 */
package com.lorreno.videoview.playcontrol;

import android.text.TextUtils;

import com.lorreno.videoview.EventID;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.VideoStreamInfo;
import com.lorreno.videoview.VideoWindow;
import com.lorreno.videoview.WindowPosition;

/**
 * 发起播放命令
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class PlayCommand extends WindowPosition {

    private static final String TAG = "apptest.PlayCommand";

    private PlayerSource target;
    // When false, the player still enters LOADING but no loading event is posted.
    private boolean sendLoading = true;

    public PlayCommand(int position) {
        super(position);
    }

    public PlayCommand(int position, boolean sendLoading) {
        super(position);
        this.sendLoading = sendLoading;
    }

    @Override
    public String getLabel() {
        return "lc.command.play";
    }

    public void setTarget(PlayerSource target) {
        this.target = target;
    }

    @Override
    public boolean matches(Player info, VideoWindow cellWindow) {
        if(getPosition() != info.getPlayerId()){
            return false;
        }
        PlayerSource cameraInfo = info.getPlaySource();
        if(cameraInfo == null) {
            return false;
        }
        // A player already PLAYING or LOADING is left alone, so a repeated play request does
        // nothing.
        if(info.getSerializable("lc.player.property.PLAY_STATE") == PlayState.PLAYING || info.getSerializable("lc.player.property.PLAY_STATE") == PlayState.LOADING){
            return false;
        }
        //判断是否能发起播放
        //设备在线，不是限制关闭
        if(info.getBoolean("lc.player.property.PROPERTY_CHANNEL_ONLINE")
                && !info.getBoolean("lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE")) {
            // CAN_PLAY is granted only for a SecureInfo source on an online channel whose camera
            // is not closed, and only when it has a password or is not encrypted. For example, an
            // encrypted source with an empty password is not granted.
            if(cameraInfo instanceof SecureInfo){
                if(!TextUtils.isEmpty(((SecureInfo) cameraInfo).getPassword()) || (!((SecureInfo) cameraInfo).isEncrypt())){
                    info.putBoolean("lc.player.property.CAN_PLAY",true);
                }

            }
        }
        // This method sets CAN_PLAY but never clears it, so a true value left from earlier lets
        // play go on even when the checks above do not grant it.
        if(!info.getBoolean("lc.player.property.CAN_PLAY")){
            return false;
        }
        // LOADING is recorded before the stop check below, so the stop path also passes through
        // the loading state.
        info.putSerializable("lc.player.property.PLAY_STATE", PlayState.LOADING);
        if(sendLoading) {
            cellWindow.postEvent(new PlayerEvent(EventID.PLAYER_LOADING, info.getPlayerId(), cellWindow.getWinID()));
        }

        // A stream source the user stopped is not played. A StopPlayerCommand for the same player
        // is sent instead, and the match reports false.
        if(info.getBoolean("lc.player.property.STOP_BY_USER")
                && cameraInfo instanceof VideoStreamInfo){
            info.sendCommand(new StopPlayerCommand(info.getPlayerId(), true));
            return false;
        }

        // Only a Configurable source can apply itself to the window. Any other source ends with
        // false, after the loading state has already been set.
        if(cameraInfo instanceof com.lorreno.videoview.api.Configurable) {
            ((com.lorreno.videoview.api.Configurable) cameraInfo).applyWindow(cellWindow);
            return true;
        }else {
            return false;
        }
    }
}

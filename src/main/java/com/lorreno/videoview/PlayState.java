package com.lorreno.videoview;

/**
 * The state of a player, kept under "lc.player.property.PLAY_STATE".
 */
public enum PlayState {
    STOPPED, LOADING, PLAYING, PAUSE, FINISHED
}

package com.lorreno.videoview;

/**
 * The player of a live channel stream (VideoStreamInfo). Results and commands are handled as in
 * BasePlayer.
 */
public class DefaultPlayer extends BasePlayer {

    public DefaultPlayer(ParamBundle source) {
        super(source);
    }
}

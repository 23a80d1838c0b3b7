/*
 * Playback player that differs from BasePlayer only in isSame: two players match when both are
 * PlayBackPlayers and their play sources are equal by equals.
 */
package com.lorreno.videoview;


public class PlayBackPlayer extends BasePlayer {

    private static final String PLAYBACK_TAG = "apptest.PlayBackPlayer";

    /**
     * The ParamBundle is stored as this player's PlayerSource.
     */
    public PlayBackPlayer(ParamBundle playerSource) {
        super(playerSource);
    }

    @Override
    public boolean isSame(Player otherPlayer) {
        if (otherPlayer != null) {
            Logger2.log(PLAYBACK_TAG, "isSame: otherPlayer.getClass() = " + otherPlayer.getClass() + "this.getClass()"
                    + this.getClass());

            // A player of any other class, or one with a null source, never matches.
            if (otherPlayer instanceof PlayBackPlayer) {
                PlayerSource otherPlayerSource = otherPlayer.getPlaySource();
                if (otherPlayerSource != null) {
                    Logger2.log(PLAYBACK_TAG, "isSame: otherPlayer.getPlayerSource().getClass() = "
                            + otherPlayerSource.getClass() + "this.getPlayerSource().getClass()"
                            + getPlaySource().getClass());
                    return otherPlayerSource.equals(getPlaySource());
                }
            }
        }
        return false;
    }
}

/*
 * Result event that keeps its own text and type fields and overrides the getters, so getErrorCode
 * returns the type and getResultText the text. The matching PlayerEvent fields stay unset.
 */
package com.lorreno.videoview;

public class PlayerResultEvent extends PlayerEvent {

    String resultText2;

    int resultType;

    PlayerResultEvent(int playerId, int wndId, String result, int flag) {

        super(playerId, wndId);
        this.resultText2 = result;
        this.resultType = flag;
    }

    @Override
    public int getErrorCode() {
        return resultType;
    }

    @Override
    public String getResultText() {
        return this.resultText2;
    }
}

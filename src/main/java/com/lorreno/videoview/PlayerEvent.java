/*
 * Carries a player id, a window id and, optionally, a result text and error code for an event;
 * when a constructor receives an EventID, it passes it on to BaseEvent. The window id is -1
 * whenever a constructor is not given one. Result text stays null and error code 0 unless the
 * five-argument constructor is used. PlayerResultEvent overrides both result getters, so reads
 * through it return that subclass's values.
 */
package com.lorreno.videoview;

// 播放器事件的封装PlayerEvent
public class PlayerEvent extends BaseEvent {

    private int winId;
    private int playerId;
    private String resultText;
    private int errorCode;

    /**
     * These first two constructors pass no EventID to BaseEvent.
     */
    public PlayerEvent(int playId) {
        winId = -1;
        playerId = -1;
        this.playerId = playId;
    }

    public PlayerEvent(int playerId, int winId) {
        this.winId = -1;
        this.playerId = -1;
        this.playerId = playerId;
        this.winId = winId;
    }

    public PlayerEvent(EventID eventID, int playerId) {
        super(eventID);
        this.winId = -1;
        this.playerId = -1;
        this.playerId = playerId;
    }

    public PlayerEvent(EventID eventID, int playerId, int winId) {
        super(eventID);
        this.winId = -1;
        this.playerId = -1;
        this.playerId = playerId;
        this.winId = winId;
    }

    public PlayerEvent(EventID eventID, int playerId, int winId, String resultText, int errorCode) {
        super(eventID);
        this.winId = -1;
        this.playerId = -1;
        this.playerId = playerId;
        this.winId = winId;
        this.resultText = resultText;
        this.errorCode = errorCode;
    }

    public void setPlayerId(int playId) {
        playerId = playId;
    }

    public void setWinId(int winId) {
        this.winId = winId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    // 错误码对应text
    public String getResultText() {
        return resultText;
    }

    public int getPlayerId() {
        return playerId;
    }

    public int getWinId() {
        return winId;
    }

    /**
     * resultText and errorCode are not included in the text.
     */
    public String toString() {
        String result = super.toString();
        result += ";<PlayerID> : " + playerId;
        result += ";<WinID> : " + winId;
        return result;
    }
}

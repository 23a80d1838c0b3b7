/*
 * Implements a player as an id plus a property bag and an event node. Each instance takes its id
 * from a static counter shared by all players and stores typed properties in a Bundle created on
 * first use. Parent and child dispatch is delegated to a ChildEventDispatcher built around the
 * player itself. dispatchEvent sends a PlayerResultEvent to processPlayerResult, which maps a
 * result type and text to a stop command, a PLAY_STATE_KEY update and a follow-up event; other
 * PlayerEvents go to handleEvent, and any other event goes to the dispatcher. Outgoing commands
 * and events all leave through sendEvent.
 */
package com.lorreno.videoview;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.videoview.api.Identifiable;
import com.lorreno.videoview.playcontrol.ChangeSpeedCommand;
import com.lorreno.videoview.playcontrol.ShareInfo2;
import com.lorreno.videoview.playcontrol.StopPlayerCommand;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BasePlayer implements Player {
    /**
     * Counter shared by every BasePlayer instance. nextPlayerId hands out its current value and
     * then increments it, and resetIndex sets it back to 0.
     */
    private static int playerIndex;

    /**
     * Property storage, left null until first use; see getExtras.
     */
    private Bundle extras;
    private static final String LOG_TAG = "apptest.LCPlayer";

    private int playerId;

    {
        // Instance initializers run before the constructor body, so the id is assigned before the
        // puts in the constructor. The log prints the counter after the increment, so the first
        // player logs id 0 with index 1.
        playerId = nextPlayerId();
        Logger2.log("apptest.LCPlayer", "resetPlayerID: mPlayerIDIndex == " + playerIndex + " , mPlayerID == "
                + playerId);

    }

    private PlayerSource playSource;

    /**
     * Built in the constructor with this player as its owner; the parent and child dispatcher
     * overrides below forward to it.
     */
    private ChildEventDispatcher dispatcher;

    public BasePlayer(PlayerSource playerSource) {
        this.playSource = playerSource;
        dispatcher = new ChildEventDispatcher(this);
        // getExtras creates the Bundle on this first put, so every new player starts with
        // EPTZ_OPENED_KEY set to true.
        putBoolean(PropertyKeys.EPTZ_OPENED_KEY, true);
        // A player given to a window has not played yet: stopped, as a screen's resume reads it to start it.
        putSerializable(PropertyKeys.PLAY_STATE_KEY, PlayState.STOPPED);
    }

    /**
     * The stop command is not executed here; it leaves through sendEvent like any other outgoing
     * event.
     */
    private void processCommand(StopPlayerCommand command) {
        Logger2.log(LOG_TAG, "processCommand  ");
        this.sendEvent(command);
    }

    /**
     * Acts only on events whose player id matches this player's current id. PLAYER_BEGIN is
     * acknowledged with no action and PLAYER_FINISHED sends a StopPlayerCommand; both return true.
     * Any other event, or one for another id, returns false, and dispatchEvent does not pass it on
     * to the dispatcher.
     */
    private boolean handleEvent(PlayerEvent event) {
        if (event.getPlayerId() == getPlayerId()) {
            if (event.getEventId() == EventID.PLAYER_BEGIN) {
                return true;
            } else if (event.getEventId() == EventID.PLAYER_FINISHED) {
                processCommand(new StopPlayerCommand(event.getPlayerId()));
                return true;
            }
        }
        return false;
    }

    /**
     * After a reset, new players can be given ids that existing players already hold.
     * PlayerListImpl.addPlayer resolves such a clash by calling increasePlayerId until the id is
     * free.
     */
    static void resetIndex() {
        playerIndex = 0;
    }

    /**
     * Post-increment returns the value before incrementing: a counter at 3 yields id 3 and is left
     * at 4.
     */
    private int nextPlayerId() {
        return playerIndex++;
    }

    /**
     * Every put and get goes through getExtras. Properties written before setExtras replaces the
     * bundle are not visible afterwards.
     */
    public void putFloat(String propertyKey, float propertyValue) {
        getExtras().putFloat(propertyKey, propertyValue);

    }

    /**
     * Bundle getters return false, 0, 0f or null for an absent key, so a missing property reads as
     * that default rather than failing.
     */
    @Override
    public boolean getBoolean(String propertyKey) {
        return getExtras().getBoolean(propertyKey);
    }

    @Override
    public float getFloat(String propertyKey) {
        return getExtras().getFloat(propertyKey);
    }

    public void putInt(String propertyKey, int propertyValue) {

        getExtras().putInt(propertyKey, propertyValue);

    }

    public void putSerializable(String propertyKey, Serializable propertyValue) {

        getExtras().putSerializable(propertyKey, propertyValue);

    }

    public void putString(String propertyKey, String propertyValue) {

        getExtras().putString(propertyKey, propertyValue);
    }

    @Override
    public void putStringArrayList(String propertyKey, ArrayList<String> propertyValue) {
        getExtras().putStringArrayList(propertyKey, propertyValue);

    }

    @Override
    public ArrayList<String> getStringArrayList(String propertyKey) {
        return getExtras().getStringArrayList(propertyKey);
    }

    public void putBoolean(String propertyKey, boolean propertyValue) {

        getExtras().putBoolean(propertyKey, propertyValue);
    }

    @Override
    public void increasePlayerId() {
        // Takes the next counter value, not playerId + 1. With the counter at 7, a player holding
        // id 2 moves to 7 and the counter becomes 8.
        playerId = nextPlayerId();
        Logger2.log(LOG_TAG, "increasePlayerID: mPlayerIDIndex == " + playerIndex + " , mPlayerID == " + playerId);

    }

    /**
     * Handles a PlayerResultEvent addressed to this player; events for other player ids are only
     * logged. PlayerResultEvent's getErrorCode and getResultText return the type and text passed
     * to its constructor.
     */
    boolean processPlayerResult(PlayerResultEvent event) {
        Logger2.log(LOG_TAG, "processPlayerResultCallBackEvent: " + event.getEventId());

        if (event.getPlayerId() == getPlayerId()) {
            String resultText = event.getResultText();
            int resultType = event.getErrorCode();
            // the result type selects how the result code is read; failures stop the player and report an event
            if (resultType == 0) {
                // Type 0: texts 0, 1, 101 and 12 stop the player and report PLAYER_ERROR. Text 7
                // reports PLAYER_KEY_MISMATCH instead. Any other text under this type is ignored.
                if (TextUtils.equals(resultText, "0")
                        || TextUtils.equals(resultText, "1")
                        || TextUtils.equals(resultText, "101") || TextUtils.equals(resultText, "12")) {
                    // Every stopping branch uses the same order: stop command first, then
                    // PLAY_STATE_KEY set to STOPPED, then the event. A listener that reads the
                    // state while handling the event therefore already sees STOPPED.
                    processCommand(new StopPlayerCommand(event.getPlayerId()));
                    putSerializable(PropertyKeys.PLAY_STATE_KEY, PlayState.STOPPED);
                    sendEvent(new PlayerEvent(EventID.PLAYER_ERROR, event.getPlayerId(), event.getWinId(), resultText,
                            resultType));
                } else if (TextUtils.equals(resultText, "7")) {
                    processCommand(new StopPlayerCommand(event.getPlayerId()));
                    putSerializable(PropertyKeys.PLAY_STATE_KEY, PlayState.STOPPED);
                    sendEvent(new PlayerEvent(EventID.PLAYER_KEY_MISMATCH, event.getPlayerId(), event.getWinId(),
                            resultText, resultType));

                }

            } else if (resultType == 1) {
                // Type 1: texts 0 (error), 11 (key mismatch) and 4 (seek failure) stop the player.
                // Texts 3 (seek success) and 13 (speed change) neither stop it nor change the play
                // state.
                if (TextUtils.equals(resultText, "0")) {
                    processCommand(new StopPlayerCommand(event.getPlayerId()));
                    putSerializable(PropertyKeys.PLAY_STATE_KEY, PlayState.STOPPED);
                    sendEvent(new PlayerEvent(EventID.PLAYER_ERROR, event.getPlayerId(), event.getWinId(), resultText,
                            resultType));
                } else if (TextUtils.equals(resultText, "11")) {

                    processCommand(new StopPlayerCommand(event.getPlayerId()));
                    putSerializable(PropertyKeys.PLAY_STATE_KEY, PlayState.STOPPED);
                    sendEvent(new PlayerEvent(EventID.PLAYER_KEY_MISMATCH, event.getPlayerId(), event.getWinId(),
                            resultText, resultType));
                } else if (TextUtils.equals(resultText, "4")) {
                    processCommand(new StopPlayerCommand(event.getPlayerId()));
                    putSerializable(PropertyKeys.PLAY_STATE_KEY, PlayState.STOPPED);
                    sendEvent(new PlayerEvent(EventID.PLAYER_SEEK_FAILED, event.getPlayerId(), event.getWinId(),
                            resultText, resultType));
                } else if (TextUtils.equals(resultText, "3")) {
                    sendEvent(new PlayerEvent(EventID.PLAYER_SEEK_SUCCESS, event.getPlayerId(), event.getWinId(),
                            resultText, resultType));
                } else if (TextUtils.equals(resultText, "13")) {

                    // Sends a ChangeSpeedCommand with arguments 1 and false for this player's
                    // current id, through sendCommand rather than processCommand.
                    sendCommand(new ChangeSpeedCommand(getPlayerId(), 1, false));
                }

            } else if (resultType == 2) {

                // Types 2 and 3 react only to the text -1; other texts under them are ignored.
                if (TextUtils.equals(resultText, "-1")) {

                    Logger2.log(LOG_TAG, "processPlayerResultCallBackEvent: " + resultType);
                    processCommand(new StopPlayerCommand(event.getPlayerId()));
                    putSerializable(PropertyKeys.PLAY_STATE_KEY, PlayState.STOPPED);
                    sendEvent(new PlayerEvent(EventID.PLAYER_ERROR, event.getPlayerId(), event.getWinId(), resultText,
                            resultType));
                }
            } else if (resultType == 3) {

                if (TextUtils.equals(resultText, "-1")) {
                    processCommand(new StopPlayerCommand(event.getPlayerId()));
                    putSerializable(PropertyKeys.PLAY_STATE_KEY, PlayState.STOPPED);

                    // For a ShareInfo2 source, the reported text is replaced by LCSDK_Login's
                    // error number for that device serial, converted to a String. For any other
                    // source the text stays -1.
                    String text = resultText;
                    PlayerSource source = getPlaySource();
                    if (source != null && source instanceof ShareInfo2) {

                        text = LCSDK_Login.getInstance().getErrNo(((ShareInfo2) source).getDeviceSn()) + "";

                    }

                    sendEvent(new PlayerEvent(EventID.PLAYER_ERROR, event.getPlayerId(), event.getWinId(), text,
                            resultType));
                }

            } else if (resultType == 99) {
                // Type 99: texts 9050 and 13005 report PLAYER_RTSP_AUTHORIZATION_FAIL. Every other
                // text, null included, stops the player and sends two events, PLAYER_ERROR and
                // then PLAYER_ERROR_CALL_BACK.
                if (TextUtils.equals(resultText, "9050") || TextUtils.equals(resultText, "13005")) {

                    processCommand(new StopPlayerCommand(event.getPlayerId()));
                    putSerializable(PropertyKeys.PLAY_STATE_KEY, PlayState.STOPPED);
                    sendEvent(new PlayerEvent(EventID.PLAYER_RTSP_AUTHORIZATION_FAIL, event.getPlayerId(), event
                            .getWinId(), resultText, resultType));
                } else {
                    processCommand(new StopPlayerCommand(event.getPlayerId()));
                    putSerializable(PropertyKeys.PLAY_STATE_KEY, PlayState.STOPPED);
                    sendEvent(new PlayerEvent(EventID.PLAYER_ERROR, event.getPlayerId(), event.getWinId(), resultText,
                            resultType));
                    sendEvent(new PlayerEvent(EventID.PLAYER_ERROR_CALL_BACK, event.getPlayerId(), event.getWinId(),
                            resultText, resultType));
                }
            } else if (resultType == 5) {
                // Type 5: the listed texts report PLAYER_ERROR and 1000005 reports
                // PLAYER_KEY_MISMATCH; unlisted texts are ignored. A result type other than 0, 1,
                // 2, 3, 5 or 99 is ignored entirely.
                if (TextUtils.equals(resultText, "400000")
                        || TextUtils.equals(resultText, "-1")
                        || TextUtils.equals(resultText, "403000")
                        || TextUtils.equals(resultText, "404000")
                        || TextUtils.equals(resultText, "408000")
                        || TextUtils.equals(resultText, "500000")
                        || TextUtils.equals(resultText, "503000")
                        || TextUtils.equals(resultText, "504000")
                        || TextUtils.equals(resultText, "503006")
                        || TextUtils.equals(resultText, "1000000")) {

                    processCommand(new StopPlayerCommand(event.getPlayerId()));
                    putSerializable(PropertyKeys.PLAY_STATE_KEY, PlayState.STOPPED);
                    sendEvent(new PlayerEvent(EventID.PLAYER_ERROR, event.getPlayerId(), event.getWinId(), resultText,
                            resultType));
                } else if (TextUtils.equals(resultText, "1000005")) {
                    processCommand(new StopPlayerCommand(event.getPlayerId()));
                    putSerializable(PropertyKeys.PLAY_STATE_KEY, PlayState.STOPPED);
                    sendEvent(new PlayerEvent(EventID.PLAYER_KEY_MISMATCH, event.getPlayerId(), event.getWinId(),
                            resultText, resultType));
                }

            }

        }
        // Returns false for every result, handled or not, so dispatchEvent returns false for each
        // PlayerResultEvent.
        return false;
    }

    /**
     * Replaces the whole property bag. Passing null makes the next getExtras start an empty
     * Bundle, which drops every earlier property, PLAY_STATE_KEY included.
     */
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {

        if (extras == null) {
            extras = new Bundle();
        }
        return extras;
    }

    @Override
    public void sendCommand(LabelProvider labelProvider) {
        // The cast requires the provider to also implement Identifiable; any other LabelProvider
        // throws ClassCastException here.
        sendEvent((Identifiable) labelProvider);
    }

    @Override
    public Serializable getSerializable(String propertyKey) {
        return getExtras().getSerializable(propertyKey);
    }

    @Override
    public int getPlayerId() {

        return playerId;
    }

    @Override
    public boolean isSame(Player otherPlayer) {
        // A base player never matches another player; PlayBackPlayer overrides this with a source
        // comparison.
        return false;
    }

    @Override
    public String getString(String propertyKey) {
        return getExtras().getString(propertyKey);
    }

    @Override
    public PlayerSource getPlaySource() {
        return playSource;
    }

    @Override
    public int getInt(String propertyKey) {
        return getExtras().getInt(propertyKey);
    }

    @Override
    public void addChildDispatcher(EventDispatcher childDispatcher) {
        // add not implemented
    }

    @Override
    public void setParentDispatcher(EventDispatcher parentDispatcher) {
        dispatcher.setParentDispatcher(parentDispatcher);
    }

    @Override
    public EventDispatcher getParentDispatcher() {
        return dispatcher.getParentDispatcher();
    }

    @Override
    public List<EventDispatcher> getChildDispatchers() {
        return dispatcher.getChildDispatchers();
    }

    @Override
    public boolean dispatchEvent(Event2 event) {
        Logger2.log(LOG_TAG, "dispatchEvent: " + event.getEventId());
        // PlayerResultEvent is checked before PlayerEvent because it is a subclass. Reversing the
        // order would send result events to handleEvent, and they would never reach
        // processPlayerResult.
        if (event instanceof PlayerResultEvent) {
            return processPlayerResult((PlayerResultEvent) event);
        } else if (event instanceof PlayerEvent) {
            return handleEvent((PlayerEvent) event);
        }

        return dispatcher.dispatchEvent(event);
    }

    @Override
    public void removeChildDispatcher(EventDispatcher childDispatcher) {
        // remove not implemented
    }

    @Override
    public void sendEvent(Event2 event) {
        dispatcher.sendEvent(event);
    }

    @Override
    public String toString() {
        String result = "";
        result += ";<playerID> : " + playerId;
        // playerIndex is the shared counter, that is, the next id to be issued, not a value tied
        // to this player.
        result += ";<playerIndex> : " + playerIndex;
        result += ";<playSource> : " + playSource;
        return result;
    }

}

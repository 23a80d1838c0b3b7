/*
 * Keeps players in a HashMap keyed by their id and acts as an event node by delegating dispatch to
 * a ChildEventDispatcher built around itself. Adding a player whose id is already a key makes the
 * player draw new ids until one is free. Lookups scan the map's values, whose order a HashMap does
 * not define, so when several players match, which one is returned is unspecified.
 */
package com.lorreno.videoview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerListImpl implements PlayerCollection {
    private Map<Integer, Player> players = new HashMap<Integer, Player>();

    private ChildEventDispatcher dispatcher = new ChildEventDispatcher(this);

    @Override
    public DeviceCredentials findDevice(String source) {

        // source must be non-null once a player with a VideoStreamInfo source is reached, since
        // equals is called on it. Players with other source types are skipped.
        for (Player player : players.values()) {
            if (player.getPlaySource() != null) {
                if (player.getPlaySource() instanceof VideoStreamInfo) {
                    if (source.equals(((VideoStreamInfo) player.getPlaySource()).getDeviceId())) {
                        return ((VideoStreamInfo) player.getPlaySource()).getDevice();
                    }
                }
            }

        }
        return null;
    }

    @Override
    public Player getPlayerById(int playerId) {
        return players.get(playerId);
    }

    @Override
    public Player findPlayerByPlaySource(PlayerSource playerSource) {
        // Every stored player needs a non-null play source here, because equalsSource is called on
        // it without a check. The match uses equalsSource, not equals.
        for (Player player : players.values()) {
            if (player.getPlaySource().equalsSource(playerSource)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public List<Player> getPlayers() {
        // Builds a new list on each call, so callers can change it without touching the map.
        List<Player> players = new ArrayList<Player>();
        players.addAll(this.players.values());
        return players;
    }

    @Override
    public void addPlayer(Player player) {
        // A null player is ignored. Trace: keys 0 and 1 are present, and a player created after
        // resetIndex has id 0 with the counter at 1. On the clash, increasePlayerId gives 1; on
        // the next clash it gives 2, and the player is stored under 2 with the counter at 3.
        if (player != null) {
            if (!players.containsKey(player.getPlayerId())) {
                players.put(player.getPlayerId(), player);
            } else {
                // id already taken: move to the next id and try again
                player.increasePlayerId();
                addPlayer(player);
            }

        }
    }

    @Override
    public void sendEvent(Event2 event) {
        dispatcher.sendEvent(event);
    }

    @Override
    public void addChildDispatcher(EventDispatcher childDispatcher) {
        dispatcher.addChildDispatcher(childDispatcher);
    }

    @Override
    public void addPlayers(List<Player> players) {
        for (Player player : players) {
            addPlayer(player);
        }
    }

    @Override
    public int getPlayerCount() {
        return players.size();
    }

    @Override
    public void removePlayer(Player player) {
        // Removes by the player's current id, so the entry is found only if that id has not
        // changed since the player was added.
        players.remove(player.getPlayerId());

    }

    @Override
    public void removeChildDispatcher(EventDispatcher childDispatcher) {
        dispatcher.removeChildDispatcher(childDispatcher);
    }

    @Override
    public boolean dispatchEvent(Event2 event) {
        return dispatcher.dispatchEvent(event);
    }

    @Override
    public boolean containsPlayer(Player player) {
        // containsValue scans every entry using equals, unlike removePlayer, which looks the
        // player up by id.
        return players.containsValue(player);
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

}

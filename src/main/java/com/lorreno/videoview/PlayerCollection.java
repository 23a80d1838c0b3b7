package com.lorreno.videoview;

import java.util.List;

/**
 * A set of players that can also route events to parent and child dispatchers.
 */
interface PlayerCollection extends EventDispatcher {

    // device of the player whose stream belongs to the given device id
    DeviceCredentials findDevice(String source);

    Player getPlayerById(int id);

    Player findPlayerByPlaySource(PlayerSource playerSource);

    List<Player> getPlayers();

    void addPlayer(Player player);

    void addPlayers(List<Player> players);

    int getPlayerCount();

    void removePlayer(Player player);

    /**
     * Answers whether this exact player is held.
     */
    boolean containsPlayer(Player player);

}

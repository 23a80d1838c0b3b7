/*
 * Declares page-based control of a set of windowed players: paging, pausing and playing per window
 * or per page, lookup by source or device, adding or inserting players, and stopping all.
 */
package com.lorreno.videoview;

import java.util.List;

interface PlayerGroup extends WindowManager2 {

    int getPageCount();

    void pauseWindowDirectly(int pos);

    void slideLastPage();

    int getCurPageIndex();

    void playOtherWindowsOfCurPage(int pos);

    void slideNextPage();

    DeviceCredentials findDevice(String deviceId);

    // inserts the player at the given position
    void insertPlayer(int pos, Player player, ParamBundle windowOptions);

    void addPlayer(Player player);

    void addPlayers(List<Player> players);

    Player findPlayer(PlayerSource source);

    List<Player> getPlayers();

    void playCurPage();

    void stopAll();

}

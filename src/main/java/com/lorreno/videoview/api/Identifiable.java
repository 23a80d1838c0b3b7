package com.lorreno.videoview.api;

import com.lorreno.videoview.Event2;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.VideoWindow;

/**
 * A command, sent as an event, that picks the player and window it applies to.
 */
public interface Identifiable extends Event2 {
    boolean matches(Player player, VideoWindow window);
}

/*
 * An event carrying a window slot position; its label is null and it matches no player and window.
 */
package com.lorreno.videoview;

import com.lorreno.videoview.api.Identifiable;

public class WindowPosition extends BaseEvent implements Identifiable, LabelProvider {

    private int position;

    public WindowPosition(int position) {
        this.position = position;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public boolean matches(Player player, VideoWindow window) {
        return false;
    }

    public int getPosition() {
        return position;
    }

}

/*
 * Action ids that toolbars send to their listener when a button is clicked. NONE, which is -1,
 * marks a click that maps to no action and is never sent.
 */
package com.mm.android.playmodule.ui;

import android.view.View;

public interface ToolBarListener {

    int NONE = -1;
    int FOUR_SPLIT = 0;
    int DEFINITION = 1;
    int FULL_SCREEN = 2;
    int SOUND = 3;
    int ACTION_4 = 4;
    int ACTION_5 = 5;
    int ACTION_6 = 6;
    int ACTION_7 = 7;
    int LIVE_PLAY = 8;
    int RECORD_PLAY = 9;
    int ACTION_10 = 10;
    int ACTION_11 = 11;
    int TIME_PROGRESS = 12;
    int PLAY_SPEED = 13;

    /**
     * 工具栏动作
     *
     * @param action action id
     */
    void onToolBarAction(View v, int action);
}

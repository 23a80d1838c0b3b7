/*
 * Playback screen contract that also exposes its root content view.
 */
package com.mm.android.playmodule.playback2;

import android.view.View;

public interface PlayerView extends ActivityPlaybackView {

    View getContentView();

}

package com.lorreno.videoview;

/**
 * The window layouts of the video view, by number of windows (see SplitWindowLayout).
 */
public enum SpliteMode {
    ONE_WINDOW(1), FOUR_WINDOW(4), SIX_WINDOW(6), NINE_WINDOW(9), SIXTEEN_WINDOW(16);

    private final int count;

    SpliteMode(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}

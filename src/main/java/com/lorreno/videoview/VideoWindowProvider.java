package com.lorreno.videoview;

/**
 * Creates the cell windows of the video view and says how many a page holds at most.
 */
public interface VideoWindowProvider {

    VideoWindow createCellWindow(int index);

    int getDefaultMaxPageCellCounts();
}

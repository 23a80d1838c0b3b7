package com.lorreno.videoview;

/**
 * How the page of windows changes; carried in the "page_change_dir" bundle entry.
 */
public enum PageChange {
    PrePage, NextPage, MaxWindow, ResumeWindow
}

package com.mm.android.easy4ip.me.localfile;

import android.content.Context;

import java.util.ArrayList;

/**
 * The video grid as the local files tab creates it: the same grid as LocalVideoListFragment, given
 * the video paths first and the thumbnails second.
 */
public class VideoListFragment extends LocalVideoListFragment {

    public static VideoListFragment newInstance(Context context, ArrayList<String> videoPaths, ArrayList<String> videoThumbs) {
        VideoListFragment fragment = new VideoListFragment();
        fragment.selectedPaths = videoThumbs;
        fragment.allPaths = videoPaths;
        return fragment;
    }
}

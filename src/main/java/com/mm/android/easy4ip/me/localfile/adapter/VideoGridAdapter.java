package com.mm.android.easy4ip.me.localfile.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Grid of recorded videos: each item draws the video's thumbnail.
 */
public class VideoGridAdapter extends FileGridAdapter {

    public VideoGridAdapter(Context context, ArrayList<String> thumbnailPaths, ArrayList<String> videoPaths) {
        super(context, thumbnailPaths, videoPaths);
    }

    public String getVideoPath(int position) {
        return filePaths.get(position);
    }
}

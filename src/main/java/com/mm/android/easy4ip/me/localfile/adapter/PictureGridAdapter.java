package com.mm.android.easy4ip.me.localfile.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Grid of snapshot photos: each item draws the photo file itself.
 */
public class PictureGridAdapter extends FileGridAdapter {

    public PictureGridAdapter(Context context, ArrayList<String> photoPaths, ArrayList<String> photoNames) {
        super(context, photoPaths, photoNames);
    }
}

/*
 * Wraps at most one photo in a list: a null image gives an empty list, and getImage then returns
 * null.
 */
package com.mm.android.mobilecommon.takephoto.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of taking or picking a photo.
 */
public class TResult {
    private final ArrayList<TImage> images = new ArrayList<>();

    private TResult(TImage image) {
        if (image != null) {
            images.add(image);
        }
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }

    /**
     * Returns the internal list itself, so changes made through it show in this result.
     */
    public List<TImage> getImages() {
        return images;
    }
}

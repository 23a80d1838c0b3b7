/*
 * Handles taps for a PhotoView attacher. A double tap steps the zoom, centred on the tap point:
 * below medium it goes to medium, from medium up to maximum it goes to maximum, and at maximum or
 * above it goes back to minimum. A single tap inside the displayed image reports its position as
 * fractions of the image size. Otherwise the view tap listener gets raw view coordinates.
 */
package com.mm.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class DoubleTapGestureListener implements GestureDetector.OnDoubleTapListener {
    private PhotoViewAttacher attacher;

    public DoubleTapGestureListener(PhotoViewAttacher attacher) {
        setAttacher(attacher);
    }

    public void setAttacher(PhotoViewAttacher newAttacher) {
        this.attacher = newAttacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        boolean z = true;
        // With no attacher the double tap is not consumed.
        if (this.attacher == null) {
            z = false;
        } else {
            try {
                float scale = this.attacher.getScale();
                float x = event.getX();
                float y = event.getY();
                // With example values of medium 1.75 and maximum 3.0, a scale of 1.0 becomes 1.75,
                // 2.0 becomes 3.0, and 3.0 becomes the minimum.
                if (scale < this.attacher.getMediumScale()) {
                    this.attacher.setScale(this.attacher.getMediumScale(), x, y, true);
                } else if (scale >= this.attacher.getMediumScale() && scale < this.attacher.getMaximumScale()) {
                    this.attacher.setScale(this.attacher.getMaximumScale(), x, y, true);
                } else {
                    this.attacher.setScale(this.attacher.getMinimumScale(), x, y, true);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                // ignored
            }
        }
        return z;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        boolean z = false;
        if (this.attacher != null) {
            ImageView imageView = this.attacher.getImageView();
            if (this.attacher.getOnPhotoTapListener() != null) {
                RectF displayRect = this.attacher.getDisplayRect();
                if (displayRect != null) {
                    float x = e.getX();
                    float y = e.getY();
                    if (displayRect.contains(x, y)) {
                        // Coordinates are made relative to the image; a tap at x 150 on an image
                        // spanning 100 to 300 gives 0.25.
                        this.attacher.getOnPhotoTapListener().onPhotoTap(imageView, (x - displayRect.left) / displayRect.width(), (y - displayRect.top) / displayRect.height());
                        return true;
                    }
                }
            }
            // Reached when there is no photo listener, no display rect, or a tap outside the
            // image; the method still returns false after notifying.
            if (this.attacher.getOnViewTapListener() != null) {
                this.attacher.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
            }
        }
        return z;
    }
}

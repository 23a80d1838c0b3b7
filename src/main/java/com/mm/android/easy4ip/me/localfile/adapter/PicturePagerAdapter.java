/*
 * Pager adapter that makes one full-screen ImageView per photo path, loads the file into it with
 * ImageLoader and uses the view itself as the page key. A null list gives no pages.
 */
package com.mm.android.easy4ip.me.localfile.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mm.android.easy4ip.share.views.jazzyviewpager.JazzyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One full-screen page per photo path.
 */
public class PicturePagerAdapter extends PagerAdapter {

    private final Activity activity;

    private final ArrayList<String> paths;

    private final JazzyViewPager viewPager;

    public PicturePagerAdapter(Activity activity, ArrayList<String> paths, JazzyViewPager viewPager) {
        this.activity = activity;
        this.paths = paths;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as the key, so identity is the whole match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        // FIT_CENTER shows the whole photo, letterboxed if its shape differs from the pager.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage("file://" + paths.get(position), imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ImageView added in instantiateItem, so it is removed directly.
        container.removeView((View) object);
    }
}

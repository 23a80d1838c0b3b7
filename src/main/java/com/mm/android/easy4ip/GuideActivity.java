/*
 * Shows a four-page swipeable introduction in which every page carries a login button, and tapping
 * any of them opens the login screen through the app provider and closes this screen. onCreate
 * sets the layout and then builds the pages. The pages go to a ViewPager through a small adapter
 * that keeps the inflated views in a list and uses each view itself as its page key.
 */
package com.mm.android.easy4ip;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.mimo.android.aissmarthome.R;
import com.mm.android.app.ProviderFactory;
import com.mm.android.common.baseclass.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品引导页
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * 引导页页面适配
     */
    static class GuidePagerAdapter extends PagerAdapter {
        /**
         * Holds the inflated page views in display order, so position n in the pager maps to
         * pages.get(n).
         */
        private List<View> pages;

        GuidePagerAdapter(List<View> pages, Activity activity) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of a NullPointerException.
            return pages == null ? 0 : pages.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The view is attached only when the container is a ViewPager, but the same view is
            // returned either way, and isViewFromObject then matches it by identity.
            if (container instanceof ViewPager) {
                ((ViewPager) container).addView(pages.get(position), 0);
            }
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    private class GuideClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            enterApp();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int postionid) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initGuidePages();

    }

    /**
     * Inflates the four page layouts with a null parent, so they are attached only later, when the
     * adapter adds them to the pager; the list order here is the swipe order.
     */
    private void initGuidePages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        List<View> views = new ArrayList<>();
        View view1 = inflater.inflate(R.layout.guide_new_one, null);
        View view2 = inflater.inflate(R.layout.guide_new_two, null);
        View view3 = inflater.inflate(R.layout.guide_new_three, null);
        View view4 = inflater.inflate(R.layout.guide_new_four, null);
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);

        // Each page's button gets its own listener instance, and all of them end in enterApp.
        view1.findViewById(R.id.guide_one_login).setOnClickListener(new GuideClickListener());
        view2.findViewById(R.id.guide_two_login).setOnClickListener(new GuideClickListener());
        view3.findViewById(R.id.guide_three_login).setOnClickListener(new GuideClickListener());
        view4.findViewById(R.id.guide_four_login).setOnClickListener(new GuideClickListener());

        ViewPager viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
        viewpager.setAdapter(new GuidePagerAdapter(views, GuideActivity.this));
        viewpager.setOnPageChangeListener(this);
    }

    /**
     * Calls finish after starting login, so pressing back from login does not return to the guide.
     */
    private void enterApp() {
        Bundle bundle = new Bundle();
        ProviderFactory.getAppProvider().goToLogin(this, bundle);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}

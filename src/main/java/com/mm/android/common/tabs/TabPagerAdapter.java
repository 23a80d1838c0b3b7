/*
 * Pairs a TabHost with a ViewPager by acting as the pager's fragment adapter while also
 * registering each tab on the host. The constructor attaches the adapter to the pager and gives
 * the caller's tab-change listener to the host. addTab records the fragment class and arguments
 * for a tab and adds its spec to the host; the spec's content is an empty view because the pager
 * shows the real page. getItem builds a page on demand, reusing a fragment the fragment manager
 * still holds before creating a new one.
 */
package com.mm.android.common.tabs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;

import com.mm.android.common.baseclass.BaseFragmentActivity;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * 为每个tab提供一个空的内容视图
     */
    static class EmptyTabContentFactory implements TabContentFactory {
        private final Context context;

        public EmptyTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            // The zero minimum size keeps the tab host's own content area from taking up space.
            View view = new View(context);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        }
    }

    private class TabInfo {
        private String tag;
        private Class<?> clazz;
        private Bundle args;

        public TabInfo(String _tag, Class<?> _class, Bundle _args) {
            tag = _tag;
            clazz = _class;
            args = _args;
        }
    }

    private BaseFragmentActivity activity;
    private TabHost tabHost;
    private ViewPager viewPager;
    private ArrayList<TabInfo> tabInfos = new ArrayList<>();


    public TabPagerAdapter(BaseFragmentActivity activity, TabHost tabHost, ViewPager viewPager, OnTabChangeListener changeListener) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.viewPager = viewPager;
        this.tabHost = tabHost;
        // Registering here means the pager asks this adapter for pages from the start, while
        // getCount is still 0.
        this.viewPager.setAdapter(this);
        this.tabHost.setOnTabChangedListener(changeListener);
    }


    /**
     * 增加tab
     */
    public void addTab(TabSpec spec, Class<?> clazz, Bundle args) {
        spec.setContent(new EmptyTabContentFactory(activity));
        String tag = spec.getTag();

        TabInfo info = new TabInfo(tag, clazz, args);
        // tabInfos and the host's tabs are appended in the same order, so a pager position equals
        // the index of the matching tab.
        tabInfos.add(info);
        tabHost.addTab(spec);
        // Tells the pager that getCount has grown so it can create the new page.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabInfos.size();
    }


    @Override
    public Fragment getItem(int pos) {
        TabInfo info = tabInfos.get(pos);
        // 1.根据位置获取到item的id,为找到viewpager中已经存在的Fragment
        // 2.根据id找到已经存在的Fragment,Fragment的位置在容器里面就是从0开始
        // 3.根据传递过来的参数判断是否已经存在已已经找到的Fragment,如果存在返回的Fragment
        // 4.如果参数是不存在的,则找不到,需要重新根据item创建Fragment
        String tag = "android:switcher:" + viewPager.getId() + ":" + pos;
        // The tag has the form "android:switcher:" plus the pager id plus ":" plus the position; a
        // fragment saved under that tag is reused, so its arguments are not applied again.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            String fragmentName = info.clazz.getName();
            // The fragment class must be instantiable by name, with the stored Bundle as its
            // arguments.
            fragment = Fragment.instantiate(activity, fragmentName, info.args);
        }
        return fragment;
    }
}

/*
 * A full-screen, swipeable viewer for a list of photo paths, started by LocalPictureListFragment
 * with the arguments "paths", "index" and "is_port". onCreateView reads the arguments, builds a
 * JazzyViewPager with a stack transition and a PicturePagerAdapter, and opens it at the given
 * index. The title shows the position as "n/total" and is updated on every page change, and its
 * left button finishes the host activity with RESULT_CANCELED. onDestroy stops ImageLoader and
 * clears the static currentInstance that onCreate sets.
 */
package com.mm.android.easy4ip.me.localfile;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimo.android.aissmarthome.R;
import com.mm.android.common.inject.BindView;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.title.TitleClickListener;
import com.mm.android.easy4ip.me.localfile.adapter.PicturePagerAdapter;
import com.mm.android.easy4ip.share.views.jazzyviewpager.JazzyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LocalPictureReviewFragment extends BaseFragment implements ViewPager.OnPageChangeListener
{
    public static LocalPictureReviewFragment currentInstance = null;

    @BindView(viewId = R.id.localfile_pic_review_title)
    private CommonTitle title;

    private JazzyViewPager viewPager;
    private PicturePagerAdapter adapter;
    private ArrayList<String> paths = new ArrayList<String>();
    /**
     * The zero-based page being shown, kept in step with the pager by onPageSelected.
     */
    private int currentIndex;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.localfile_pic_review_fragment, container, false);
    }

    private void setupViewPager(View view)
    {
        setupTitleBar();

        viewPager = (JazzyViewPager) view.findViewById(R.id.viewpager);

        viewPager.setFadeEnabled(true);
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Stack);
        adapter = new PicturePagerAdapter(getActivity(), paths, viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        // Called after setAdapter so the pager has pages to move to; setupTitleBar has already
        // filled the title from the same index.
        viewPager.setCurrentItem(currentIndex);
    }

    private void savePortraitFlag(boolean flag)
    {
        new Bundle().putBoolean("is_port", flag);
    }

    private void readArguments()
    {
        currentIndex = getArguments().getInt("index", 0);
        paths = getArguments().getStringArrayList("paths");
        savePortraitFlag(getArguments().getBoolean("is_port"));
        // Missing paths become an empty list, so the later size checks work.
        if (paths == null)
        {
            paths = new ArrayList<String>();
        }

        // An index past the end moves to the last photo: with 3 paths, index 5 becomes 2. With no
        // paths it becomes -1 and the title falls back to "0/0". A negative index is left as is.
        if (currentIndex >= paths.size())
        {
            currentIndex = paths.size() - 1;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            savePortraitFlag(true);
        }
        else
        {
            savePortraitFlag(false);
        }
    }

    private void setupTitleBar()
    {
        title.setLeftVisibility(true);
        title.setLeftListener(new TitleClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LocalPictureReviewFragment.this.close();
            }
        });

        title.setRightVisibility(false);
        updateTitleText();
    }

    private void updateTitleText()
    {
        // The counter is one-based: currentIndex + 1 is added as numbers before "/" is appended,
        // so index 1 of 3 shows "2/3".
        String indexInfo = paths != null && paths.size() != 0 ? (currentIndex + 1 + "/" + paths.size()) : "0/0";
        title.setTitleText(indexInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        currentInstance = this;
    }

    public void close()
    {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
        System.gc();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView  =  super.onCreateView(inflater, container, savedInstanceState);
        
        // The arguments must be read before setupViewPager, which uses paths and currentIndex for
        // the adapter, the start page and the title.
        readArguments();
        setupViewPager(contentView);
        
        return contentView;
    }

    @Override
    public void onDestroy()
    {
        // Stops ImageLoader's running and queued loads before the rest of teardown.
        ImageLoader.getInstance().stop();
        
        super.onDestroy();
        currentInstance = null;
        System.gc();
    }

    @Override
    public void onPageScrollStateChanged(int index)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int index)
    {
        // Each swipe moves the index and refreshes the "n/total" title.
        currentIndex = index;
        updateTitleText();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}

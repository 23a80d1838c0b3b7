/*
 * Hosts two tabs, videos and photos, and swaps the matching child fragment into one content
 * container. When its view is built, it fetches the path lists from LocalFileManager: videos are
 * loaded on the spot if none are cached, and photos through a background SaveFileTask. It then
 * builds both child fragments and shows the video tab. While photos are loading, picking the photo
 * tab shows nothing; the task's callback shows the photo fragment once loading ends, if that tab
 * was picked meanwhile. A result with request code 113, the code LocalPictureListFragment gives
 * its share chooser, takes whichever child is shown out of edit mode.
 */
package com.mm.android.easy4ip.me.localfile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mimo.android.aissmarthome.R;
import com.mm.android.common.baseclass.BaseTabFragment;
import com.mm.android.easy4ip.me.localfile.task.SaveFileTask;
import com.mm.android.logic.media.LocalFileManager;

import java.util.ArrayList;

public class LocalFileTabFragment extends BaseTabFragment
{
    /**
     * Set true when the right (photo) tab is picked and false on the left; the photo-load callback
     * reads it to decide whether to show the photo fragment.
     */
    private boolean editMode = false;
    /**
     * Stays true from the start of the background photo load until its callback runs, and keeps
     * onRightTabSelected from showing the photo fragment meanwhile.
     */
    private boolean photoLoading = false; // 标志图片加载

    private Fragment videoFragment;

    private Fragment photoFragment;

    private Button selectAllButton;

    private ArrayList<String> videoThumbPaths;

    private ArrayList<String> photoThumbPaths;

    private ArrayList<String> videoPaths;

    private ArrayList<String> photoPaths;

    /**
     * onResume sets this only when it is empty, and onDestroy clears it only if it still points to
     * this fragment.
     */
    public static LocalFileTabFragment currentInstance = null;

    private void showFragment(Fragment fragment)
    {
        // Each tab switch resets the header: the back button is shown, select-all is hidden and
        // unselected, and the manage button returns to its icon with no text.
        primaryButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.GONE);
        selectAllButton.setSelected(false);
        secondaryButton.setBackgroundResource(R.drawable.mydevice_alledit_selector);
        secondaryButton.setText(null);

        FragmentTransaction fragmenttransaction = getChildFragmentManager().beginTransaction();
        fragmenttransaction.replace(R.id.settings_localfile_fragmentcontent, fragment);
        // commitAllowingStateLoss lets this run from the background-load callback even after the
        // state has been saved, where commit would throw.
        fragmenttransaction.commitAllowingStateLoss();
    }

    private void loadMediaLists()
    {
        videoThumbPaths = LocalFileManager.getInstance(getActivity()).getVideoThumbnailPaths();
        videoPaths = LocalFileManager.getInstance(getActivity()).getVideoPosterNames();

        // Videos are reloaded when the thumbnail list is null or empty, or when the poster list is
        // null.
        if (videoThumbPaths == null || videoPaths == null
                || videoThumbPaths.size() == 0)
        {
            LocalFileManager.getInstance(getActivity()).loadVideos();
            videoThumbPaths = LocalFileManager.getInstance(getActivity()).getVideoThumbnailPaths();
            videoPaths = LocalFileManager.getInstance(getActivity()).getVideoPosterNames();
        }

        photoPaths = LocalFileManager.getInstance(getActivity()).getPhotoPaths();
        photoThumbPaths = LocalFileManager.getInstance(getActivity()).getPhotoNames();

        if (photoPaths == null || photoThumbPaths == null || 
                photoPaths.size() == 0 || photoThumbPaths.size() == 0)
        {
            // load the photos in the background, then refresh the photo tab if it is shown
            photoLoading = true;
            // The callback uses photoFragment, which is assigned a few lines below after the task
            // starts. The callback re-reads the lists, but photoFragment keeps the references it
            // received when it was built.
            new SaveFileTask(LocalFileManager.getInstance(getActivity()), "photo",
                    new SaveFileTask.Callback() {
                @Override
                public void onFinished() 
                {
                    photoLoading = false;
                    // isVisible is false once the fragment is hidden or detached, which skips the
                    // refresh in that case.
                    if (isVisible())
                    {
                        photoPaths = LocalFileManager.getInstance(getActivity()).getPhotoPaths();
                        photoThumbPaths = LocalFileManager.getInstance(getActivity()).getPhotoNames();
                        if(editMode)
                        {
                            showFragment(photoFragment);
                        }
                    }
                }
            }).execute();
        }

        // The photo fragment receives the paths first and the thumbnails second, matching the
        // argument order of LocalPictureListFragment.newInstance.
        videoFragment = VideoListFragment.newInstance(getActivity(), videoPaths, videoThumbPaths);
        photoFragment = LocalPictureListFragment.newInstance(getActivity(), photoPaths, photoThumbPaths);
    }

    private void initViews(View view)
    {
        findViews();
    }

    private void findViews()
    {
        // Reads from contentView rather than a parameter, so contentView must be inflated first.
        selectAllButton = (Button) contentView.findViewById(R.id.settings_localfile_selectall);
        primaryButton = (Button) contentView.findViewById(R.id.settings_localfile_back);
        secondaryButton = (Button) contentView.findViewById(R.id.settings_localfile_manage);

        leftTabButton = (Button) contentView.findViewById(R.id.settings_localfile_tagvideo);
        rightTabButton = (Button) contentView.findViewById(R.id.settings_localfile_tagphoto);
    }

    @Override
    protected void onPrimaryClick(View v) 
    {
        FragmentActivity activity = getActivity();
        if (activity != null)
        {
            // Back leaves this screen by popping the host activity's fragment back stack.
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onSecondaryClick(View v) 
    {
    }

    @Override
    protected View createContentView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView = layoutinflater.inflate(R.layout.me_localfile, viewgroup, false);
        // The order matters: loadMediaLists creates videoFragment and initViews finds the header
        // buttons, and showFragment needs both.
        loadMediaLists();
        initViews(contentView);
        showFragment(videoFragment);
        return contentView;
    }

    @Override
    protected void onLeftTabSelected(View v)
    {
        editMode = false;
        showFragment(videoFragment);
    }

    @Override
    protected void onRightTabSelected(View v)
    {
        editMode = true;
        // The photo tab choice is stored in editMode even while loading runs, so the load callback
        // can show the fragment later.
        if (!photoLoading) 
        {
            showFragment(photoFragment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears the static only if it still points to this fragment, leaving any other instance's
        // registration alone.
        if (currentInstance == this)
        {
            currentInstance = null;
        }
        System.gc();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onResume() 
    {
        super.onResume();
        if (currentInstance == null)
        {
            currentInstance = this;
        }
    }

    @Override
    public void onActivityResult(int reguestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(reguestCode, resultCode, data);
        // 113 is the request code of the share chooser started by
        // LocalPictureListFragment.onShare.
        if (reguestCode == 113) 
        {
            // Looks at the child in the content container, which is the video or photo fragment
            // shown last.
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.settings_localfile_fragmentcontent);
            if (fragment != null && fragment instanceof LocalPictureListFragment)
            {
                if (((LocalPictureListFragment) fragment).isEditMode())
                {
                    ((LocalPictureListFragment) fragment).setEditMode(false);
                }
            }

            if (fragment != null && fragment instanceof VideoListFragment) 
            {
                if (((VideoListFragment) fragment).isEditMode()) 
                {
                    ((VideoListFragment) fragment).setEditMode(false);
                }
            }
        }
    }
}

/*
 * Shows the recorded videos in a grid, with an edit mode for deleting or sharing several at once.
 * newInstance sets the thumbnail and video path lists straight into fields; onSaveInstanceState
 * saves them and onCreate reads them back and binds them to a VideoGridAdapter. Every action looks
 * up the chosen files through LocalFileManager by grid position, relying on grid index i matching
 * index i of its video list. Sharing leaves edit mode when the chooser returns, through request
 * code 113.
 */
package com.mm.android.easy4ip.me.localfile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mimo.android.aissmarthome.R;
import com.mm.android.common.util.StatisticsReporter;
import com.mm.android.easy4ip.me.localfile.adapter.VideoGridAdapter;
import com.mm.android.logic.media.LocalFileManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of recorded videos. newInstance stores the thumbnails in selectedPaths and the video paths
 * in allPaths; a tap plays the video in the play module.
 */
public class LocalVideoListFragment extends GridLocalFragment {

    public static LocalVideoListFragment newInstance(Context context, ArrayList<String> videoThumbs, ArrayList<String> videoPaths) {
        LocalVideoListFragment fragment = new LocalVideoListFragment();
        fragment.selectedPaths = videoThumbs;
        fragment.allPaths = videoPaths;
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void openItem(int position) {
        StatisticsReporter.onEvent(getActivity(), "meClickLocalVideo");
        // The path is taken from LocalFileManager's list at the tapped position, not from the
        // adapter's own paths.
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .withBoolean("IS_LOCAL_FILE_PLAY_BACK", true)
                .withString("file_path", LocalFileManager.getInstance(getActivity()).getVideoPaths().get(position))
                .navigation(getActivity());
    }

    @Override
    protected void updateActionBar(boolean toEditMode) {
    }

    @Override
    public void onDelete() {
        super.onDelete();
        // getSelection hands over a copy, so the lookup cannot change the grid's selection.
        ArrayList<String> selectedVideos = LocalFileManager.getInstance(getActivity()).getSelectedVideos(adapter.getSelection());
        if (selectedVideos != null && selectedVideos.size() != 0) {
            LocalFileManager.getInstance(getActivity()).deleteVideos(selectedVideos);
            // setAllSelected does not redraw the grid itself, so notifyDataSetChanged follows to
            // clear the dimmed items.
            adapter.setAllSelected(false);
            adapter.notifyDataSetChanged();
            if (isEditMode()) {
                setEditMode(false);
            }
        }
    }

    @Override
    public void onShare() {
        super.onShare();
        ArrayList<String> selectedVideos = LocalFileManager.getInstance(getActivity()).getSelectedVideos(adapter.getSelection());
        if (selectedVideos != null && selectedVideos.size() != 0) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (String s : selectedVideos) {
                uris.add(Uri.fromFile(new File(s)));
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            shareIntent.setType("video/*");
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Same request code as the photo grid, so the hosts leave edit mode when it returns.
            startActivityForResult(Intent.createChooser(shareIntent, "share"), 113);
        }
    }

    @Override
    public boolean canDelete() {
        ArrayList<String> selectedVideos = LocalFileManager.getInstance(getActivity()).getSelectedVideos(adapter.getSelection());
        // Deleting is possible only while the selection resolves to at least one video.
        return selectedVideos != null && selectedVideos.size() != 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        actionBar.setItemVisibility(0, 0);
        actionBar.setItemVisibility(2, 8);
        Drawable drawable = getResources().getDrawable(R.drawable.mobile_common_common_pic_nopicture);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyImage.setCompoundDrawables(null, drawable, null, null);
        emptyImage.setText(R.string.me_local_file_video_null_tip);
        // A screen taller than it is wide gets 3 columns; wide or square screens get 6.
        if (getActivity().getWindowManager().getDefaultDisplay().getHeight() > getActivity().getWindowManager().getDefaultDisplay().getWidth()) {
            gridView.setNumColumns(3);
        } else {
            gridView.setNumColumns(6);
        }
        setEditModeListener(new OnEditModeListener() {
            @Override
            public void onEditModeChanged(boolean setMode) {
                // Only requests to enter edit mode are acted on; edit mode is left after a delete
                // or a share.
                if (setMode) {
                    setEditMode(setMode);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, including a cancelled chooser, ends edit mode.
        if (requestCode == 113 && isEditMode()) {
            setEditMode(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Here the configuration's orientation decides, so portrait gives 3 columns and anything
        // else gives 6.
        gridView.setNumColumns(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 6);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields set by newInstance take precedence; the saved lists are read back only when those
        // fields are gone, as after the fragment is recreated.
        if (selectedPaths == null && savedInstanceState != null) {
            selectedPaths = savedInstanceState.getStringArrayList("input");
            allPaths = savedInstanceState.getStringArrayList("inputThumb");
        }
        // The adapter is bound before super.onCreate, and only when both lists and the activity
        // exist.
        if (selectedPaths != null && allPaths != null && getActivity() != null) {
            bindAdapter(new VideoGridAdapter(getActivity(), selectedPaths, allPaths));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same keys onCreate reads, so each list returns to the field it came
        // from.
        outState.putStringArrayList("input", selectedPaths);
        outState.putStringArrayList("inputThumb", allPaths);
    }
}

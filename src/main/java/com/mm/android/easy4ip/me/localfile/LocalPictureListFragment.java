/*
 * Shows snapshot photos in a grid and supports opening, sharing and deleting them. newInstance
 * stores the photo path list in selectedPaths and the thumbnail list in allPaths, and onCreate
 * wraps both in a PictureGridAdapter when the activity is available. onSaveInstanceState and
 * onCreate carry the lists across recreation. Tapping an item opens LocalPictureReviewFragment
 * over the photos of that item's date folder, while delete and share act on the adapter's
 * selection through LocalFileManager. The column count follows orientation (3 in portrait, 6
 * otherwise), and that orientation flag is passed to the review screen.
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

import com.mimo.android.aissmarthome.R;
import com.mm.android.common.baseclass.BaseSingleFragmentActivity;
import com.mm.android.common.util.StatisticsReporter;
import com.mm.android.easy4ip.me.localfile.adapter.PictureGridAdapter;
import com.mm.android.logic.media.LocalFileManager;
import com.mm.android.mobilecommon.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;

public class LocalPictureListFragment extends GridLocalFragment
{
    public  static  boolean  selectionMode = false;
    /**
     * Each newInstance call overwrites this static.
     */
    private static LocalPictureListFragment currentInstance = null;
    /**
     * Recomputed in onActivityCreated and onConfigurationChanged, and sent as "is_port" when the
     * review screen opens.
     */
    private boolean isPortrait = false;

    private int indexOfPath(String currentImagePath, ArrayList<String> list) 
    {
        // A linear search by equals that returns the first matching index or -1: "b" in [a, b, b]
        // gives 1. A null currentImagePath throws NullPointerException.
        int index = -1;
        for (int i = 0; i < list.size(); ++i) 
        {
            if (currentImagePath.equals(list.get(i))) 
            {
                index = i;
                break;
            }
        }
        return index;
    }

    public static LocalPictureListFragment newInstance(Context context, ArrayList<String> allPaths, ArrayList<String> ssFiles) 
    {
        // The first list goes into selectedPaths and the second into allPaths;
        // LocalFileTabFragment passes photo paths and then photo thumbnails. The new object also
        // becomes currentInstance.
        currentInstance     = new LocalPictureListFragment();
        currentInstance.selectedPaths       = allPaths;
        currentInstance.allPaths = ssFiles;
        return currentInstance;
    }

    public static LocalPictureListFragment newInstanceWithListener(Context context, ArrayList<String> allPaths, ArrayList<String> ssFiles, OnEditModeListener listener) 
    {
        currentInstance     = new LocalPictureListFragment();
        currentInstance.selectedPaths       = allPaths;
        currentInstance.allPaths = ssFiles;
        // Same as newInstance, with the listener also set on the new fragment.
        currentInstance.setEditModeListener(listener);

        return currentInstance;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        return null;
    }

    public void updatePaths(ArrayList<String> mAllPaths, ArrayList<String> mAllThumbs) 
    {
        // Replaces both lists with the same argument order as newInstance, then has an existing
        // adapter redraw.
        selectedPaths = mAllPaths;
        allPaths = mAllThumbs;
        if (adapter != null) 
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void openItem(int position) 
    {
        // The grid position is used as an index into LocalFileManager's photo list, and that path
        // is then looked up again in the list for the item's date. Example: with the date list [x,
        // y, z] and y tapped, index is 1 and the review title shows "2/3".
        String currentImagePath = LocalFileManager.getInstance(getActivity()).getPhotoPath(position);
        ArrayList<String> allPaths = LocalFileManager.getInstance(getActivity()).getFolderPhotos(adapter.getItemDate(position));
        int index = indexOfPath(currentImagePath, allPaths);
        // If the photo is not in its date list, the tap does nothing.
        if (index >= 0) 
        {
            StatisticsReporter.onEvent(getActivity(), "meClickLocalPicture");
            Bundle b = new Bundle();
            b.putStringArrayList("paths", allPaths);
            b.putInt("index", index);
            b.putBoolean("is_port", isPortrait);
            b.putString("className", LocalPictureReviewFragment.class.getName());
            Intent i = new Intent();
            i.putExtras(b);
            i.setClass(getActivity(), BaseSingleFragmentActivity.class);
            // Uses request code 0; onActivityResult acts only on 113.
            startActivityForResult(i, 0);
        }
    }

    @Override
    protected void updateActionBar(boolean toEditMode) 
    {
    }

    @Override
    public void onDelete() 
    {
        super.onDelete();
        // Both lists are built from the same adapter selection, and deletePhotos pairs them by
        // position.
        ArrayList<String> mSelectedList = LocalFileManager.getInstance(getActivity()).getSelectedPhotos(adapter.getSelection());
        ArrayList<String> mSelectedlists = LocalFileManager.getInstance(getActivity()).getSelectedPhotoNames(adapter.getSelection());
        if (mSelectedList != null && mSelectedList.size() != 0) 
        {
            LocalFileManager.getInstance(getActivity()).deletePhotos(mSelectedList, mSelectedlists);
            // The selection is cleared and the grid redrawn; edit mode is left only when something
            // was deleted.
            adapter.setAllSelected(false);
            adapter.notifyDataSetChanged();
            if (isEditMode()) 
            {
                setEditMode(false);
            }
        }
    }

    @Override
    public void onShare() 
    {
        super.onShare();
        ArrayList<Uri> uris = new ArrayList<Uri>();
        ArrayList<String> mSelectedList = LocalFileManager.getInstance(getActivity()).getSelectedPhotos(adapter.getSelection());

        if (mSelectedList != null && mSelectedList.size() != 0) 
        {
            for (String s : mSelectedList) 
            {
                File f = new File(s);
                // Each selected file is turned into a URI through UriUtils for the receiving app.
                Uri fileUri = UriUtils.getImageUri(getActivity(), f);
                uris.add(fileUri);
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            shareIntent.setType("image/jpeg");
            shareIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Request code 113 lets both this fragment and LocalFileTabFragment leave edit mode
            // when the chooser returns.
            startActivityForResult(Intent.createChooser(shareIntent, "share"), 113);
        }
    }

    @Override
    public boolean canDelete() 
    {
        ArrayList<String> mSelectedList = LocalFileManager.getInstance(getActivity()).getSelectedPhotos(adapter.getSelection());
        // Delete is allowed only when at least one photo is selected.
        return mSelectedList != null && mSelectedList.size() != 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
        super.onActivityCreated(savedInstanceState);
        initView();
        actionBar.setItemVisibility(0, 0);
        actionBar.setItemVisibility(2, 8);
        Drawable drawable = getResources().getDrawable(R.drawable.mobile_common_common_pic_nopicture);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyImage.setCompoundDrawables(null, drawable, null, null);
        emptyImage.setText(R.string.me_local_file_pic_null_tip);

        // Portrait is judged by the display being taller than it is wide, which gives 3 columns;
        // otherwise the grid has 6.
        if (getActivity().getWindowManager().getDefaultDisplay().getHeight() > getActivity().getWindowManager().getDefaultDisplay().getWidth()) 
        {
            gridView.setNumColumns(3);
            isPortrait = true;
        }
        else
        {
            isPortrait  = false;
            gridView.setNumColumns(6);
        }

        if (currentInstance != null)
        {
            // The listener goes on currentInstance, the last fragment built by newInstance, which
            // may not be this one. The unqualified setEditMode inside calls this fragment's
            // method. Only a change into edit mode is passed on; leaving edit mode is ignored.
            currentInstance.setEditModeListener(new OnEditModeListener() 
            {
                @Override
                public void onEditModeChanged(boolean setMode) 
                {
                    if (setMode)
                    {
                        setEditMode(setMode);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int reguestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(reguestCode, resultCode, data);
        if (reguestCode == 113) 
        {
            if (isEditMode()) 
            {
                setEditMode(false);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
        // Applies the same 3-or-6 column rule, here taken from the new configuration's
        // orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            gridView.setNumColumns(3);
            isPortrait = true;
        }
        else
        {
            isPortrait  = false;
            gridView.setNumColumns(6);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        // When the system recreates the fragment without newInstance, the lists are null and are
        // read back from the keys written in onSaveInstanceState.
        if (selectedPaths == null && savedInstanceState != null) 
        {
            selectedPaths = savedInstanceState.getStringArrayList("input");
            allPaths = savedInstanceState.getStringArrayList("inputThumb");
        }

        if (selectedPaths != null && allPaths != null)
        {
            if (getActivity() != null)
            {
                // The adapter is bound before super.onCreate, and only when both lists and an
                // activity are present.
                bindAdapter(new PictureGridAdapter(this.getActivity(), selectedPaths, allPaths));
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back.
        outState.putStringArrayList("input", selectedPaths);
        outState.putStringArrayList("inputThumb", allPaths);
    }
}

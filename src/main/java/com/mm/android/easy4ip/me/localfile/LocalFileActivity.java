/*
 * Hosts the local video and photo tabs, swapping one of two fragments into
 * settings_localfile_fragmentcontent. onCreate reloads LocalFileManager when "isFromPlay" is
 * present. It then reads the lists, loading videos synchronously when empty and photos through an
 * asynchronous SaveFileTask, builds both fragments and opens the tab chosen by "isLocalPic". While
 * photos load, a tap on the photo tab only records isPhotoTab, and the task's callback switches
 * tabs once loading finishes. The destroyed flag stops fragment transactions after onDestroy. Back
 * first leaves the current fragment's edit mode before closing.
 */
package com.mm.android.easy4ip.me.localfile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mimo.android.aissmarthome.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.util.ClickGuard;
import com.mm.android.easy4ip.me.localfile.task.SaveFileTask;
import com.mm.android.logic.media.LocalFileManager;
import com.mm.android.mobilecommon.eventbus.event.Event;
import com.mm.android.mobilecommon.utils.Logger2;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/activity/LocalFileActivity")
public class LocalFileActivity extends BaseFragmentActivity implements View.OnClickListener {


    /**
     * Set in onResume and cleared in onDestroy.
     */
    public static LocalFileActivity instance = null;

    private Button tagVideoButton;
    private Button tagPhotoButton;
    private Button backButton;
    private Button manageButton;
    private Button selectAllButton;
    private Fragment videoFragment;
    private Fragment photoFragment;
    private ArrayList<String> videoPaths;
    private ArrayList<String> videoThumbs;
    private ArrayList<String> photoPaths;
    private ArrayList<String> photoThumbs;
    /**
     * Records the last tab tapped, which the asynchronous photo callback reads.
     */
    private boolean isPhotoTab = false;
    /**
     * This is true while SaveFileTask is loading photos.
     */
    private boolean photoLoading = false;

    /**
     * Set in onDestroy so late callbacks skip fragment transactions.
     */
    private boolean destroyed = false;

    @Override
    public void onClick(View v) {
        // Fast repeat taps are ignored.
        if (ClickGuard.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.settings_localfile_back:
                finish();
                break;
            case R.id.settings_localfile_tagvideo:
                isPhotoTab = false;
                switchFragment(videoFragment);
                tagVideoButton.setSelected(true);
                tagPhotoButton.setSelected(false);
                break;
            case R.id.settings_localfile_tagphoto:
                isPhotoTab = true;
                // While photos are loading, neither the fragment nor the tab buttons change; the
                // loading callback applies the switch later.
                if (!photoLoading) {
                    switchFragment(photoFragment);
                    tagVideoButton.setSelected(false);
                    tagPhotoButton.setSelected(true);
                }
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_localfile);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("isFromPlay")) {
            // The reload runs whenever the key is present, whatever its value.
            LocalFileManager.getInstance(this).reload();
        }
        // loadFiles must run first because it creates both fragments, and updateTabs must run
        // before switchFragment because initViews assigns the buttons that switchFragment uses.
        loadFiles();
        boolean isLocalPic = getIntent().getBooleanExtra("isLocalPic", false);
        updateTabs(isLocalPic);
        switchFragment(isLocalPic? photoFragment : videoFragment);
    }

    private void switchFragment(Fragment fragment) {
        if(destroyed)
            return;

        // The header is reset to its non-edit look for the incoming fragment.
        backButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.GONE);
        selectAllButton.setSelected(false);
        manageButton.setBackgroundResource(R.drawable.mydevice_alledit_selector);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.settings_localfile_fragmentcontent, fragment);
        // The commit is allowed after state saving so a late callback does not throw.
        transaction.commitAllowingStateLoss();
    }

    private void updateTabs(boolean isPhoto) {
        // initViews runs on every call, looking the buttons up again and re-registering the click
        // listeners.
        initViews();
        tagVideoButton.setSelected(!isPhoto);
        tagPhotoButton.setSelected(isPhoto);
    }

    private void loadFiles() {
        videoPaths = LocalFileManager.getInstance(this).getVideoThumbnailPaths();
        videoThumbs = LocalFileManager.getInstance(this).getVideoPosterNames();
        // When the video lists are null or empty they are reloaded synchronously and read again.
        if (videoPaths == null || videoThumbs == null || videoPaths.size() == 0) {
            LocalFileManager.getInstance(this).loadVideos();
            videoPaths = LocalFileManager.getInstance(this).getVideoThumbnailPaths();
            videoThumbs = LocalFileManager.getInstance(this).getVideoPosterNames();
        }

        photoPaths = LocalFileManager.getInstance(this).getPhotoPaths();
        photoThumbs = LocalFileManager.getInstance(this).getPhotoNames();
        // Photos load asynchronously when any list is null or empty, and photoLoading blocks the
        // photo tab meanwhile.
        if (photoPaths == null || photoThumbs == null || photoPaths.size() == 0 || photoThumbs.size() == 0) {

            photoLoading = true;
            new SaveFileTask(LocalFileManager.getInstance(this), "photo", new SaveFileTask.Callback() {
                @Override
                public void onFinished() {
                    if(destroyed)
                        return;

                    LocalFileActivity.this.photoLoading = false;
                    photoPaths = LocalFileManager.getInstance(LocalFileActivity.this).getPhotoPaths();
                    photoThumbs = LocalFileManager.getInstance(LocalFileActivity.this).getPhotoNames();
                    // The callback re-shows the photo fragment only if the user last chose the
                    // photo tab.
                    if (isPhotoTab) {
                        switchFragment(photoFragment);
                        updateTabs(true);
                    }
                }
            }).execute();
        }

        // The fragments are built from the lists held at this moment. The photo callback later
        // reassigns the fields and shows the existing photoFragment instance.
        videoFragment = LocalVideoListFragment.newInstance(this, videoThumbs, videoPaths);
        photoFragment = LocalPictureListFragment.newInstance(this, photoPaths, photoThumbs);
    }

    private void initViews() {
        selectAllButton = (Button) findViewById(R.id.settings_localfile_selectall);
        backButton = (Button) findViewById(R.id.settings_localfile_back);
        backButton.setOnClickListener(this);
        manageButton = (Button) findViewById(R.id.settings_localfile_manage);
        tagVideoButton = (Button) findViewById(R.id.settings_localfile_tagvideo);
        tagVideoButton.setOnClickListener(this);
        tagPhotoButton = (Button) findViewById(R.id.settings_localfile_tagphoto);
        tagPhotoButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (instance != null) {
            instance = null;
        }
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // If the current fragment is in edit mode, Back only leaves edit mode. super is skipped,
        // so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment localFragment = getSupportFragmentManager().findFragmentById(R.id.settings_localfile_fragmentcontent);
            if (localFragment != null && localFragment instanceof LocalPictureListFragment) {
                if (((LocalPictureListFragment) localFragment).isEditMode()) {
                    ((LocalPictureListFragment) localFragment).setEditMode(false);
                    return false;
                }
            } else if (localFragment != null && localFragment instanceof LocalVideoListFragment) {
                if (((LocalVideoListFragment) localFragment).isEditMode()) {
                    ((LocalVideoListFragment) localFragment).setEditMode(false);
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (instance == null) {
            instance = this;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncEvent(Event event) {
        // A successful snapshot reloads photos and pushes the new lists into the photo fragment.
        if (event.getEventId() == R.id.mobile_common_snap_shot_success) {
            Logger2.debug("syncData ", "onSyncEvent: ");
            LocalFileManager.getInstance(this).loadPhotos();
            // The cast holds because loadFiles always creates photoFragment as a
            // LocalPictureListFragment.
            if (photoFragment != null) {
                ((LocalPictureListFragment) photoFragment).updatePaths(
                        LocalFileManager.getInstance(this).getPhotoPaths(),
                        LocalFileManager.getInstance(this).getPhotoNames());
            }
        }
    }


}

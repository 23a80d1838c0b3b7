/*
 * Is registered on the default EventBus from onCreate to onDestroy. On the main thread, it turns
 * each GoToRecordQueryEvent into a showRecordQuery call with a copy of its own arguments plus the
 * event's day; other event ids are ignored. The first list is chosen only on a fresh start.
 * showRecordQuery uses the activity's fragment manager, not the child one. It adds each list at
 * most once into this fragment's root layout and afterwards only hides and shows. Activity results
 * go to whichever list is visible.
 */
package com.mm.android.playmodule.alarmrecord.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.alarmrecord.model.GoToRecordQueryEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;

/**
 * Host of RecordManagerActivity: shows the cloud record list or the device (SD card) record list
 * of one channel, cloud first when IS_DEFAULT_SHOW_CLOUD is set, and switches between them when a
 * list's title tab posts GoToRecordQueryEvent. Both lists are added to the activity's fragment
 * manager under their tags, where the activity looks for them on back.
 */
public class RecordListFragment extends Fragment {

    public RecordListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // This id is the container the lists are added into, so it must be set before
        // showRecordQuery runs.
        root.setId(R.id.root_layout);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On restore the saved lists come back with the fragment manager, and adding them again
        // would duplicate them.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            // Without arguments the cloud list is shown; with arguments a missing flag also means
            // cloud.
            boolean showCloud = args == null || args.getBoolean("IS_DEFAULT_SHOW_CLOUD", true);
            showRecordQuery(showCloud, args);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToRecordQuery(GoToRecordQueryEvent event) {
        // Copies the arguments, so the day put below doesn't change this fragment's own bundle.
        Bundle args = getArguments() == null ? new Bundle() : new Bundle(getArguments());
        if (event.getCalendar() != null) {
            // The calendar is cloned, so later changes to the event's calendar don't reach the
            // list's arguments.
            args.putSerializable("calendar", (Serializable) event.getCalendar().clone());
        }
        if (event.getEventId() == R.id.go_device_record_query) {
            showRecordQuery(false, args);
        } else if (event.getEventId() == R.id.go_cloud_record_query) {
            showRecordQuery(true, args);
        }
    }

    /**
     * Shows one list and hides the other; each list is created once and then reused.
     */
    private void showRecordQuery(boolean cloud, Bundle args) {
        // Without an activity, or before onCreateView has made the root, there is nowhere to add a
        // list, so the request is dropped.
        if (getActivity() == null || getView() == null) {
            return;
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        String showTag = cloud ? CloudRecordQueryFragment.CLOUD_TAG : DeviceRecordQueryFragment.DEVICE_TAG;
        String hideTag = cloud ? DeviceRecordQueryFragment.DEVICE_TAG : CloudRecordQueryFragment.CLOUD_TAG;
        Fragment show = fm.findFragmentByTag(showTag);
        Fragment hide = fm.findFragmentByTag(hideTag);
        android.support.v4.app.FragmentTransaction transaction = fm.beginTransaction();
        if (hide != null) {
            transaction.hide(hide);
        }
        // Only a list created here gets args and the event's day; an existing list is just shown,
        // with its arguments left as they were.
        if (show == null) {
            show = cloud ? new CloudRecordQueryFragment() : new DeviceRecordQueryFragment();
            show.setArguments(args);
            transaction.add(R.id.root_layout, show, showTag);
        } else {
            transaction.show(show);
        }
        // Lets the switch go through even after the activity state is saved, at the cost of the
        // change being lost if the activity is then restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() == null) {
            return;
        }
        // Both tags are checked, but only a visible list receives the result.
        for (String tag : new String[]{CloudRecordQueryFragment.CLOUD_TAG, DeviceRecordQueryFragment.DEVICE_TAG}) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy means no further event is delivered to this
        // fragment during or after its destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

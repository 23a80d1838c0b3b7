/*
 * Abstract base for a sticky-header grid of local files that supports an edit mode with
 * multi-selection. A subclass must call bindAdapter before onCreate, or onCreate throws.
 * onCreateView inflates the grid, wires the adapter and listeners to this fragment, and looks up
 * the select-all, back and manage buttons in the hosting activity's layout. Edit mode is turned on
 * by the manage button or, through editListener, by a long press. In edit mode a tap toggles
 * selection and resyncs the action bar and select-all button; otherwise a tap goes to the
 * subclass's openItem. An export popup whose cancel stops fileLoader is closed automatically on
 * pause while dialogShowing is true.
 */
package com.mm.android.easy4ip.me.localfile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.mimo.android.aissmarthome.R;
import com.mm.android.StickyGridHeadersGridView;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.baseclass.ImageLoaderHelper;
import com.mm.android.common.util.ClickGuard;
import com.mm.android.common.util.StatisticsReporter;
import com.mm.android.easy4ip.me.localfile.adapter.FileGridAdapter;
import com.mm.android.easy4ip.me.localfile.ui.ExportProgressPopup;
import com.mm.android.easy4ip.me.localfile.ui.FileActionBar;
import com.mm.android.logic.download.DownloadTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public abstract class GridLocalFragment extends BaseFragment implements OnScrollListener,
        OnItemClickListener, OnItemLongClickListener, FileGridAdapter.OnEmptyListener,
        FileActionBar.OnActionBarClickListener {

    /**
     * A long press calls this with the inverse of the current edit mode.
     */
    public interface OnEditModeListener {
        void onEditModeChanged(boolean isEdit);
    }

    protected View rootView;

    protected StickyGridHeadersGridView gridView;

    protected TextView emptyImage;

    /**
     * cancelExport calls stop on this directly, so it has to be assigned before an export can be
     * cancelled.
     */
    protected DownloadTask fileLoader;

    protected FileActionBar actionBar;

    protected FileGridAdapter adapter;

    protected ExportProgressPopup exportPopup;

    protected ArrayList<String> allPaths;

    protected ArrayList<String> selectedPaths;

    protected Button backButton;

    protected Button selectAllButton;

    protected Button manageButton;

    protected OnEditModeListener editListener;

    /**
     * onPause cancels the export only while this is true, and cancelExport resets it to false.
     */
    protected boolean dialogShowing = false;

    private void saveOrientation(boolean isPor) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_port", isPor);
    }

    public void showChildFragment(Fragment f) {
        // The replacement goes through the parent fragment's child manager, so this fragment must
        // be nested in a parent. Adding to the back stack lets Back return to the grid, and
        // commitAllowingStateLoss keeps a commit after state saving from throwing.
        FragmentTransaction transaction = getParentFragment().getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.settings_localfile_fragmentcontent, f);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public void setEditModeListener(OnEditModeListener listener) {
        this.editListener = listener;
    }

    /**
     * Binds the adapter; must be called before onCreate.
     */
    protected void bindAdapter(FileGridAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setOnEmptyListener(this);
    }

    public void setEditMode(boolean isEdit) {
        if (adapter == null) {
            return;
        }
        // The select-all button is cleared even when the next check refuses to enter edit mode on
        // an empty list.
        selectAllButton.setSelected(false);
        if (adapter.getCount() == 0 && isEdit) {
            return;
        }
        if (actionBar != null) {
            actionBar.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            actionBar.setBtnState(false);
            // The action bar always restarts with nothing selected.
            updateActionBar(false);
        }
        if (adapter != null) {
            adapter.setEditMode(isEdit);
        }
        if (isEdit) {
            backButton.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.VISIBLE);
            // While editing, the manage button shows the save icon and select-all replaces back.
            manageButton.setBackgroundResource(R.drawable.nav_icon_save);
        } else {
            // Leaving edit mode clears every selection through selectAll(false).
            selectAll(isEdit);
            backButton.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.GONE);
            manageButton.setBackgroundResource(R.drawable.mydevice_alledit_selector);
        }
    }

    /**
     * @return if is in edit mode
     */
    public boolean isEditMode() {
        // Reports false when no adapter is bound, so callers treat that as not editing.
        if (adapter == null) {
            Log.e("GridLocalFragment", "adapter is null");
            return false;
        }
        return adapter.isEditMode();
    }

    /**
     * Open item by AdapterView position
     */
    protected abstract void openItem(int position);

    /**
     * Sets the selection state of all items.
     *
     * @param isSelected select all or not
     */
    public void selectAll(boolean isSelected) {
        if (actionBar == null || adapter == null) {
            return;
        }
        // The action bar is updated from adapter.hasSelection() after the adapter changes, so it
        // reflects the real state. For example, selecting all on an empty adapter still leaves the
        // bar unselected.
        actionBar.setBtnState(isSelected);
        adapter.selectAll(isSelected);
        updateActionBar(adapter.hasSelection());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        // Only the grid is hidden or shown here; emptyImage is not touched.
        if (isEmpty) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void updateActionBar(boolean isSelected);


    protected void initView() {
        selectAllButton = (Button) getActivity().findViewById(R.id.settings_localfile_selectall);
        backButton = (Button) getActivity().findViewById(R.id.settings_localfile_back);
        manageButton = (Button) getActivity().findViewById(R.id.settings_localfile_manage);
        selectAllButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A selected button means everything is selected, so a click clears all items;
                // otherwise it selects all. The flurryId tag is set before each toggle.
                if (selectAllButton.isSelected()) {
                    selectAllButton.setTag(R.id.flurryId, "meLocalFileAllSelect");
                    selectAll(false);
                    selectAllButton.setSelected(false);
                } else {
                    selectAllButton.setTag(R.id.flurryId, "");
                    selectAll(true);
                    selectAllButton.setSelected(true);
                }
            }
        });

        manageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isEditMode()) {
                    setEditMode(false);
                } else {
                    setEditMode(true);
                }
            }
        });
    }

    protected void cancelExport() {
        // The loader is stopped before the popup is dismissed, and then the flag is cleared so
        // onPause does not cancel twice.
        fileLoader.stop();
        exportPopup.dismiss();
        dialogShowing = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This enforces the bindAdapter precondition.
        if (adapter == null) {
            throw new RuntimeException("GridLocalFragment should bind Adapter before onCreate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so it is not attached here.
        rootView = inflater.inflate(R.layout.localfile_grid_fragment, null);
        // The header buttons come from the activity's view tree, so the fragment must already be
        // attached to an activity that holds those ids.
        initView();
        exportPopup = new ExportProgressPopup(getActivity());
        exportPopup.setCancelListener(new ExportProgressPopup.CancelListener() {
            @Override
            public void onCancel() {
                cancelExport();
            }
        });

        emptyImage = (TextView) rootView.findViewById(R.id.iv_empty_image);
        gridView = (StickyGridHeadersGridView) rootView.findViewById(R.id.grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        gridView.setOnScrollListener(this);
        gridView.setHeadersIgnorePadding(true);
        // The grid is hidden up front when the adapter starts out empty.
        if (adapter.getCount() == 0) {
            gridView.setVisibility(View.GONE);
        }
        actionBar = (FileActionBar) rootView.findViewById(R.id.action_bar);
        actionBar.setOnActionBarClickListener(this);
        // The adapter lives longer than the view, so its button and selection state is restored
        // onto the new action bar.
        actionBar.setBtnState(adapter.getBtnState());
        updateActionBar(adapter.hasSelection());
        return rootView;
    }


    @Override
    public void onDestroy() {
        if (actionBar != null) {
            actionBar.dismissDialog();
        }
        // ImageLoader is a singleton, so this stops loading for every user of it, not just this
        // grid.
        ImageLoader.getInstance().stop();
        super.onDestroy();
    }

    // ==========================Implements==========================//
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // In edit mode a tap toggles that item. If the tap completes the selection,
        // selectAll(true) runs and the select-all button is marked selected; otherwise the button
        // is cleared.
        if (adapter.isEditMode()) {
            adapter.toggleSelection(position);
            actionBar.setBtnState(adapter.getBtnState());
            updateActionBar(adapter.hasSelection());
            if (adapter.isAllSelected()) {
                selectAll(true);
                selectAllButton.setSelected(true);
            } else {
                selectAllButton.setSelected(false);
            }
        } else {
            // Fast repeat taps are dropped so an item is not opened twice.
            if(ClickGuard.isFastDoubleClick()){
                return;
            }
            openItem(position);
        }
    }

    @Override
    public void onDelete() {
        // Here delete and share only report a statistics event, and export does nothing.
        StatisticsReporter.onEvent(getActivity(), "meLocalFileDelete");
    }

    @Override
    public void onExport() {
    }

    @Override
    public void onShare() {
        StatisticsReporter.onEvent(getActivity(), "meLocalFileShare");
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (editListener != null) {
            // The listener is asked to flip the mode, then the pressed item is toggled and the
            // action bar synced. With no listener, nothing changes.
            editListener.onEditModeChanged(!isEditMode());
            adapter.toggleSelection(position);
            actionBar.setBtnState(adapter.getBtnState());
            updateActionBar(adapter.hasSelection());
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Image loading pauses during a fling and resumes when idle; touch scrolling leaves it as
        // it is.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                // resume image loading
                ImageLoaderHelper.resumeLoading();
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                // pause image loading
                ImageLoaderHelper.pauseLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dialogShowing) {
            cancelExport();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The grid is redrawn on resume so changes made in other screens appear.
        adapter.notifyDataSetChanged();
        saveOrientation(false);
    }
    // ========================END Implements========================//


}

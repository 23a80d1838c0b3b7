/*
 * Lists the collection points saved for one device channel and lets the user rename or delete them
 * through the device provider. onCreate reads the device serial code, channel index and point list
 * from the fragment arguments. It builds an adapter backed by that same list object, so changing
 * favPoints and calling notifyDataSetChanged is how the screen refreshes. Deletion runs
 * confirmDelete, then optionally deleteWithTimedCurseCheck, then deletePoint or deleteAllPoints,
 * and the provider callbacks update the list or switch to the empty state. On destroy the current
 * list is posted on the EventBus as a FavoriteList, and both back paths finish the activity with
 * RESULT_OK.
 */
package com.mm.android.playmodule.liveplaybackmix;


import com.mm.android.playmodule.R;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.liveplaybackmix.b.CollectionNameDialog;
import com.mm.android.playmodule.liveplaybackmix.b.CollectionPointDialog;
import com.mm.android.playmodule.liveplaybackmix.c.FavoriteList;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;
import com.mm.android.playmodule.utils.DhFileDecoder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CollectionPointSettingFragment extends BaseFragment implements CommonTitle.OnTitleClickListener {
    /**
     * Argument key for the serializable list of FavAdapterItemBean read in onCreate; the device
     * and channel are read with the literal keys DEVICE_SNCODE and CHANNEL_INDEX instead.
     */
    public static final String FAV_POINT_LIST_KEY = "fav_point_list";
    public static final String TIMED_CURSE_STATE_KEY = "TIMED_CURSE_STATE";
    public static final String TIMED_CURSE_MODE_KEY = "TIMED_CURSE_MODE";

    private CommonTitle titleBar;
    private ListView listView;
    private CommonListAdapter<FavAdapterItemBean> adapter;
    private String deviceSnCode;
    private int channelIndex;
    /**
     * The same list instance the adapter displays; it stays null if the arguments carry no list.
     */
    private ArrayList<FavAdapterItemBean> favPoints;
    private DisplayImageOptions imageOptions;

    public static CollectionPointSettingFragment newInstance(Bundle args) {
        CollectionPointSettingFragment fragment = new CollectionPointSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the options lazily on first use and reuses them for every row. One placeholder
     * drawable covers loading, an empty URI and failure, and RGB_565 stores 2 bytes per pixel
     * instead of the 4 of ARGB_8888.
     */
    private DisplayImageOptions getImageOptions() {
        if (this.imageOptions == null) {
            this.imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(R.drawable.play_module_fav_cover_black)
                    .showImageForEmptyUri(R.drawable.play_module_fav_cover_black)
                    .showImageOnFail(R.drawable.play_module_fav_cover_black).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true).build();
        }
        return this.imageOptions;
    }

    public void showToast(int stringResId) {
        toast(stringResId);
    }

    /**
     * Sends a one-name list to the provider; the callback treats what == 1 with a true Boolean obj
     * as success and anything else as failure.
     */
    private void deletePoint(final FavAdapterItemBean collectionPoint) {
        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        ArrayList<String> pointNames = new ArrayList<>();
        pointNames.add(collectionPoint.getName());
        ProviderFactory.getDeviceProvider().deleteCollectionPoints(this.deviceSnCode, this.channelIndex, pointNames, new BaseHandler() {
            @Override
            public void handleBusiness(Message message) {
                // The reply can arrive after the fragment has left its activity, so the dialog and
                // list are touched only while it is still attached.
                if (isFragmentActive()) {
                    dismissProgressDialog();
                    if (message.what == 1 && (boolean) message.obj) {
                        // Deleting the last remaining point switches to the empty state, which
                        // also clears the list and disables the title's delete icon, rather than
                        // just removing the row.
                        if (favPoints.size() == 1) {
                            showEmptyState();
                        } else {
                            favPoints.remove(collectionPoint);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(R.string.play_module_delete_failed);
                    }
                }
            }
        });
    }

    /**
     * Returns without a dialog unless the fragment is attached and visible. Delete-all always goes
     * through deleteWithTimedCurseCheck. A single delete goes there only when two or fewer points
     * remain: with 3 points deletePoint runs straight away, with 2 the extra check comes first.
     */
    private void confirmDelete(final boolean isDeleteAll, final FavAdapterItemBean collectionPoint) {
        if (getActivity() == null || !isAdded() || !isVisible()) {
            return;
        }
        CommonDialog dialog = new CommonDialog.Builder(getActivity()).setTitle(R.string.common_hint)
                .setMessage(R.string.play_module_media_play_delete_collections_tip).setPositiveButton(
                        R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(CommonDialog dialog, int witch, boolean isChecked) {
                                if (isDeleteAll) {
                                    deleteWithTimedCurseCheck(true, collectionPoint);
                                } else {
                                    if (favPoints.size() <= 2) {
                                        deleteWithTimedCurseCheck(false, collectionPoint);
                                    } else {
                                        deletePoint(collectionPoint);
                                    }
                                }
                            }
                        }).setNegativeButton(R.string.common_cancel, null).create();
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Collects every current name into one request; success empties the screen in one step. The
     * guard also requires the fragment to be visible and returns before touching any UI otherwise.
     */
    private void deleteAllPoints() {
        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        ArrayList<String> pointNames = new ArrayList<>();
        for (FavAdapterItemBean collectionPoint : favPoints) {
            pointNames.add(collectionPoint.getName());
        }
        ProviderFactory.getDeviceProvider().deleteCollectionPoints(this.deviceSnCode, this.channelIndex, pointNames, new BaseHandler() {
            @Override
            public void handleBusiness(Message message) {
                if (getActivity() == null || !isAdded() || !isVisible()) {
                    return;
                }
                dismissProgressDialog();
                if (message.what == 1 && (boolean) message.obj) {
                    showEmptyState();
                } else {
                    showToast(R.string.play_module_delete_failed);
                }
            }
        });
    }

    /**
     * App type 1 deletes at once. Any other app type shows a second confirmation with the
     * timed-curse tip before running the same deletion.
     */
    private void deleteWithTimedCurseCheck(final boolean isDeleteAll, final FavAdapterItemBean collectionPoint) {
        if (getActivity() == null || !isAdded() || !isVisible()) {
            return;
        }

        if (ProviderFactory.getAppProvider().getAppType() == 1) {
            if (isDeleteAll) {
                deleteAllPoints();
            } else {
                deletePoint(collectionPoint);
            }
        } else {
            CommonDialog dialog = new CommonDialog.Builder(getActivity()).setTitle(R.string.common_hint)
                    .setMessage(R.string.play_module_media_play_delete_collections_timed_curse_tip).setPositiveButton(
                            R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onClick(CommonDialog dialog, int witch, boolean isChecked) {
                                    if (isDeleteAll) {
                                        deleteAllPoints();
                                    } else {
                                        deletePoint(collectionPoint);
                                    }
                                }
                            }).setNegativeButton(R.string.common_cancel, null).create();
            dialog.show(getFragmentManager(), "");
        }
    }

    /**
     * Clears the shared list, so the FavoriteList posted on destroy is empty. It disables title
     * icon 2, the delete button, and swaps the list for the tv_none view found through the list's
     * parent.
     */
    private void showEmptyState() {
        favPoints.clear();
        adapter.notifyDataSetChanged();
        titleBar.setIconEnabled(false, 2);
        listView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).findViewById(R.id.tv_none).setVisibility(View.VISIBLE);
    }

    /**
     * Always reports RESULT_OK, whether or not anything was changed.
     */
    private void finishWithResult() {
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Looser than the visibility checks used by the dialogs: a fragment that is attached but
     * hidden still counts as active.
     */
    public boolean isFragmentActive() {
        return getActivity() != null && isAdded();
    }

    @Override
    public void onCommonTitleClick(int position) {
        // Position 0 is the back icon and 2 the delete icon set up in onCreateView; other
        // positions are ignored.
        if (position == 0) {
            finishWithResult();
        } else if (position == 2) {
            confirmDelete(true, null);
        }
    }

    @Override
    public boolean onBackPressed() {
        finishWithResult();
        // Returning true consumes the back press, so only finishWithResult closes the screen.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Missing keys leave the defaults: a null serial code, channel 0 and a null list.
            if (bundle.containsKey("DEVICE_SNCODE")) {
                deviceSnCode = bundle.getString("DEVICE_SNCODE");
            }
            if (bundle.containsKey("CHANNEL_INDEX")) {
                channelIndex = bundle.getInt("CHANNEL_INDEX");
            }
            if (bundle.containsKey(FAV_POINT_LIST_KEY)) {
                favPoints = (ArrayList<FavAdapterItemBean>) bundle.getSerializable(FAV_POINT_LIST_KEY);
            }
        }
        // favPoints is initialized by the bundle data.
        if (this.adapter == null) {
            // The adapter is created once and holds the favPoints reference, so later removals and
            // clears show up after notifyDataSetChanged.
            adapter = new CommonListAdapter<FavAdapterItemBean>(R.layout.play_module_collection_point_item, this.favPoints, getActivity()) {
                @Override
                public void convert(ViewHolder holder, final FavAdapterItemBean entity, int index, ViewGroup parent) {
                    final ImageView image = (ImageView) holder.findView(R.id.image);
                    TextView collectionPointName = (TextView) holder.findView(R.id.tv_collection_point_name);
                    ImageView editCollectionPointButton = (ImageView) holder.findView(R.id.iv_edit);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                    // The thumbnail is 2/5 of the screen width, with a 16:9 height plus 10dp. For
                    // example, a 1080px screen gives 2160/5 = 432 wide and 432*9/16 = 243 plus
                    // 10dp tall, all in integer arithmetic.
                    layoutParams.width = image.getContext().getResources().getDisplayMetrics().widthPixels * 2 / 5;
                    layoutParams.height = layoutParams.width * 9 / 16 + ViewUtils.dip2px(image.getContext(), 10f);
                    image.setLayoutParams(layoutParams);
                    collectionPointName.setText(entity.getName());
                    // Each row gets its own DhFileDecoder built from that item's device serial
                    // code.
                    DhFileDecoder.displayImage(entity.getPicUrl(), image, getImageOptions(),
                            new DhFileDecoder(entity.getDeviceSnCode()));
                    editCollectionPointButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The edit icon opens an action dialog whose rename and delete
                            // callbacks close over this row's bean.
                            CollectionPointDialog collectionPointDialog = new CollectionPointDialog();
                            collectionPointDialog.setListener(new CollectionPointDialog.OnPointActionListener() {
                                @Override
                                public void onRename() {
                                    // Ignores a second tap that comes too quickly, so two name
                                    // dialogs are not stacked.
                                    if (ViewUtils.isFastDoubleClick()) {
                                        return;
                                    }

                                    if (getActivity() == null || !isAdded() || !isVisible()) {
                                        return;
                                    }

                                    final CollectionNameDialog collectionNameDialog = new CollectionNameDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("DEFAULT_NAME", entity.getName());
                                    collectionNameDialog.setArguments(bundle);
                                    collectionNameDialog.setCancelable(false);
                                    // Made non-cancelable so the dialog stays until it is closed
                                    // on a successful rename.
                                    collectionNameDialog.show(getActivity().getSupportFragmentManager(), getClass().getName());

                                    collectionNameDialog.setConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The entered name arrives as the view's tag. Empty
                                            // names are rejected, and so is any name equal to an
                                            // existing one, including the point's own current
                                            // name.
                                            final String name = (String) v.getTag();
                                            if (TextUtils.isEmpty(name)) {
                                                showToast(R.string.play_module_media_play_collection_name_not_null);
                                                return;
                                            }

                                            if (favPoints != null && favPoints.size() > 0) {
                                                for (FavAdapterItemBean favItem : favPoints) {
                                                    if (name.equals(favItem.getName())) {
                                                        showToast(R.string.play_module_media_play_collection_name_exist);
                                                        return;
                                                    }
                                                }
                                            }
                                            showProgressDialog(R.layout.play_module_common_progressdialog_layout);
                                            // Renames from the old name to the new one. On success
                                            // the dialog is dismissed if it is showing and the
                                            // bean is renamed in place; on failure the dialog
                                            // stays open for another try.
                                            ProviderFactory.getDeviceProvider().renameCollectionPoint(deviceSnCode, channelIndex,
                                                    entity.getName(), name, new BaseHandler() {
                                                        @Override
                                                        public void handleBusiness(Message message) {
                                                            if (isFragmentActive()) {
                                                                dismissProgressDialog();
                                                                if (message.what == 1 && (boolean) message.obj) {
                                                                    if (collectionNameDialog.isVisible()) {
                                                                        collectionNameDialog.dismiss();
                                                                    }
                                                                    entity.setName(name);
                                                                    adapter.notifyDataSetChanged();
                                                                } else {
                                                                    showToast(R.string.play_file_rename_fail);
                                                                }
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                                }

                                @Override
                                public void onDelete() {
                                    confirmDelete(false, entity);
                                }
                            });
                            // The fragment manager here is the fragment's own, while the name
                            // dialog uses the activity's support fragment manager.
                            collectionPointDialog.show(getFragmentManager(), "CollectionPointNameDialog");
                        }
                    });
                }
            };
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title icons set here give positions 0 and 2 their meaning in onCommonTitleClick.
        View view = inflater.inflate(R.layout.play_module_collection_point_setting_layout, container, false);
        titleBar = (CommonTitle) view.findViewById(R.id.title);
        titleBar.initView(R.drawable.play_module_common_title_back,
                R.drawable.play_module_common_title_delete_selector,
                R.string.play_module_video_collection_title);
        listView = (ListView) view.findViewById(R.id.list_view);
        // Attaches the adapter built in onCreate, which must already exist at this point.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onDestroy() {
        // Publishes whatever favPoints holds at this point, so renames and deletions made on this
        // screen are included; the list is empty after a delete-all.
        EventBus.getDefault().post(new FavoriteList(favPoints));
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, both keyed by the simple class name.
        ProviderFactory.getStatisticsProvider().onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        ProviderFactory.getStatisticsProvider().onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only once the view exists, since titleBar is assigned in onCreateView.
        titleBar.setOnTitleClickListener(this);
    }
}

/*
 * Lets the user pick a channel's cover: either an automatic snapshot, or a custom image from the
 * camera or gallery cropped to 16:9. newInstance stores the channel in the arguments.
 * onViewCreated builds the rows and then initData reads the channel and marks the current mode.
 * The auto row saves immediately; the custom row opens a popup, and the chosen source leads to
 * takeSuccess, which base64-encodes the image. Both paths end in saveCover, which shows a loading
 * popup, calls DeviceRepository.setCoverPicture and navigates back on success. onDestroy releases
 * the repository and the popup.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.Manifest;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.devicemodule.devicemanager.views.popwindow.CoverSelectPopWindow;
import com.mm.android.devicemodule.devicemanager.views.popwindow.LoadingPopWindow;
import com.mm.android.devicemodule.devicemanager.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.BaseCallback;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.common.PermissionRequester;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.takephoto.app.TakePhotoFragment;
import com.mm.android.mobilecommon.takephoto.model.CropOptions;
import com.mm.android.mobilecommon.takephoto.model.TImage;
import com.mm.android.mobilecommon.takephoto.model.TResult;
import com.mm.android.mobilecommon.takephoto.uitl.TImageFiles;
import com.mm.android.mobilecommon.utils.Base64Codec;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * @Description: The page to set cover for camera
 */
public class ModifyCoverFragment extends TakePhotoFragment implements View.OnClickListener,
        CoverSelectPopWindow.OnCoverSelectedListener, CommonTitle.OnTitleClickListener {

    /**
     * Stays null when the arguments lack "CHANNEL_INFO"; saveCover dereferences it, so a save
     * would then throw a NullPointerException.
     */
    DHChannel channel;
    PermissionRequester permissionHelper;
    DeviceRepository coverModel;
    PopWindowFactory popWindowFactory;
    CoverSelectPopWindow coverPopWindow;
    CommonTitle titleBar;
    CommonItem autoSnapshotItem;
    CommonItem customCoverItem;
    CropOptions cropOptions;
    LoadingPopWindow loadingPopWindow;

    /**
     * The channel travels as a Serializable argument under "CHANNEL_INFO", so it is restored with
     * the fragment's arguments if the fragment is recreated.
     */
    public static ModifyCoverFragment newInstance(DHChannel channel) {
        ModifyCoverFragment fg = new ModifyCoverFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CHANNEL_INFO", channel);
        fg.setArguments(bundle);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modify_cover, container, false);
    }

    private void initView(View rootView) {
        titleBar = (CommonTitle) rootView.findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_cover_setting);
        titleBar.setOnTitleClickListener(this);

        autoSnapshotItem = (CommonItem) rootView.findViewById(R.id.auto_snapshot_item);
        autoSnapshotItem.setTitle(R.string.device_manager_from_auto_snapshot);
        autoSnapshotItem.setSubVisible(false);
        autoSnapshotItem.setOnClickListener(this);

        customCoverItem = (CommonItem) rootView.findViewById(R.id.custom_cover_item);
        customCoverItem.setTitle(R.string.device_manager_custom);
        customCoverItem.setOnClickListener(this);
    }

    /**
     * The handler checks that the fragment is still added and has an activity before touching the
     * UI, because the reply can arrive after the user has left. Success needs both what == 1 and a
     * non-null String in obj; for example, what == 1 with obj null still shows the save-failed
     * toast.
     */
    private void saveCover(String coverPath, String coverType) {
        showLoadingDialog();
        BaseHandler handler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissLoadingDialog();
                if (msg.what == 1) {
                    if ((String) msg.obj != null) {
                        goBack();
                    } else {
                        Toast.makeText(getActivity(), getText(R.string.device_manager_save_failed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getText(R.string.device_manager_save_failed), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // For the auto mode, coverPath is the empty string and only the type carries meaning.
        coverModel.setCoverPicture(channel.getDeviceId(), channel.getChannelId(), coverPath, coverType, handler);
    }

    /**
     * Must run after initView because it sets check marks on rows found there. Any pic type other
     * than "auto", compared case-insensitively and including null, checks the custom row.
     */
    private void initData() {
        coverModel = new DeviceRepository();
        popWindowFactory = new PopWindowFactory();
        permissionHelper = new PermissionRequester(this);
        // 16:9 crop, scaled to 480x270
        cropOptions = new CropOptions.Builder().setAspectX(16).setAspectY(9)
                .setOutputX(480).setOutputY(270).create();
        // Without arguments, or with a null channel, neither row's check mark is changed.
        if (getArguments() != null) {
            channel = (DHChannel) getArguments().getSerializable("CHANNEL_INFO");
            if (channel != null) {
                if (DHChannel.CoverMode.auto.name().equalsIgnoreCase(channel.getPicType())) {
                    autoSnapshotItem.setRightDrawableCheck(true);
                    customCoverItem.setRightDrawableCheck(false);
                } else {
                    autoSnapshotItem.setRightDrawableCheck(false);
                    customCoverItem.setRightDrawableCheck(true);
                }
            }
        }
    }

    /**
     * Pops the back stack when there is an entry and the activity is not finishing; otherwise it
     * finishes the activity. It does nothing once the fragment is detached.
     */
    private void goBack() {
        if (getFragmentManager() == null || getActivity() == null) {
            return;
        }
        if (!getActivity().isFinishing() && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Any previous loading popup is dismissed before it is replaced, so only one popup is ever
     * referenced; the new one is anchored to the title bar.
     */
    private void showLoadingDialog() {
        if (loadingPopWindow != null) {
            loadingPopWindow.dismiss();
        }
        loadingPopWindow = (LoadingPopWindow) popWindowFactory.showProgressPopWindow(getActivity(), titleBar);
    }

    private void dismissLoadingDialog() {
        if (loadingPopWindow != null) {
            loadingPopWindow.dismiss();
        }
    }

    /**
     * initView runs before initData because initData writes to the rows that initView looks up.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onTitleClick(int index) {
        switch (index) {
            case 0:
                goBack();
                break;
        }
    }

    /**
     * The auto row saves right away with an empty path and type "auto". The custom row only opens
     * the source popup; the null check covers a factory that returns no popup.
     */
    @Override
    public void onClick(View view) {
        if (view == autoSnapshotItem) {
            saveCover("", DHChannel.CoverMode.auto.name());
        } else if (view == customCoverItem) {
            coverPopWindow = (CoverSelectPopWindow) popWindowFactory.showPopWindow(getActivity(),
                    PopWindowFactory.PopWindowType.COVER);
            if (coverPopWindow != null) {
                coverPopWindow.setOnCoverSelectedListener(this);
            }
        }
    }

    /**
     * Camera capture starts only inside onGranted, after the CAMERA permission is granted. The
     * gallery pick requests no permission here. Both use the same app image URI and the same 16:9
     * crop options (480/16 = 30 = 270/9).
     */
    @Override
    public void onCoverTypeSelected(DeviceConstant.CoverType type) {
        switch (type) {
            case PHOTOGRAPH:
                permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA},
                        new BaseCallback() {
                            @Override
                            public void onGranted() {
                                ModifyCoverFragment.this.getTakePhoto().onPickFromCaptureWithCrop(ProviderFactory.getAppProvider().getImageUri(), cropOptions);
                            }
                        });
                break;
            case PHOTOALBUM:
                getTakePhoto().onPickFromGalleryWithCrop(ProviderFactory.getAppProvider().getImageUri(), cropOptions);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the compressed file when the image was compressed, otherwise the original. A null
     * encoding becomes "", which is still saved as a custom cover.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        TImage image = result.getImage();
        // Encode the picked image and save it as a custom cover
        String base64Code = Base64Codec.encode(TImageFiles.readFile(image.isCompressed() ? image.getCompressPath() : image.getOriginalPath()));
        saveCover(base64Code == null ? "" : base64Code, DHChannel.CoverMode.custom.name());
    }

    /**
     * The repository is released and nulled. A reply that arrives later is ignored by the
     * handler's isAdded check, and the loading popup is dismissed so it cannot outlive the
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (coverModel != null) {
            coverModel.releaseResources();
            coverModel = null;
        }
        dismissLoadingDialog();
        loadingPopWindow = null;
    }
}

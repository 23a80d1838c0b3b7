/*
 * Loads and saves one channel's motion-detection grid for the fragment view. restoreState reads
 * the device and channel ids and looks up the cached channel and device. loadData asks the
 * repository for the stored region and hands the decoded grid to the view, while saveMotionRegion
 * encodes the view's current grid and sends it. A region travels as comma-separated decimal
 * numbers, one per row, with the row's cells as its bits. Replies arrive on BaseWeakHandler
 * instances, and each new request cancels the earlier handler of its kind; release cancels both
 * and drops the repository.
 */
package com.mm.android.playmodule.previewsetting.presenter;


import com.mm.android.playmodule.R;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.error.ErrorCodes;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.playmodule.previewsetting.contract.PreviewSettingContract;
import com.mm.android.playmodule.previewsetting.model.MotionRegionRepository;
import com.mm.android.playmodule.previewsetting.model.MotionRegionRepositoryImpl;

/**
 * T is the view, and F is the repository type that createRepository produces through an unchecked
 * cast.
 */
public class MotionAreaSettingPresenter<T extends PreviewSettingContract.View2, F extends MotionRegionRepository> extends BasePresenter<T> implements PreviewSettingContract.Presenter {
    /**
     * The repository, created in the constructor by createRepository. It is null after release(),
     * so loadData and saveMotionRegion must not run after that.
     */
    protected F repository;
    protected UniChannelInfo channelInfo;
    protected UniDeviceInfo deviceInfo;
    /**
     * The ids stay null until restoreState gets non-null extras, and both requests send them as
     * they are.
     */
    protected String deviceId;
    protected String channelId;

    /**
     * Each field holds the handler for the request still in flight, so a repeated request can
     * cancel the older one.
     */
    protected BaseHandler queryTask;
    protected BaseHandler saveTask;
    /**
     * Null until a load succeeds. Until then hasUnsavedChanges always reports false.
     */
    protected MotionRegionInfo motionRegionInfo;

    public MotionAreaSettingPresenter(T view) {
        super(view);
        createRepository();
    }

    // Each row is read as a binary number and written in decimal; rows are joined by commas.
    private String encodeRegion(byte[][] snapshot) {
        StringBuilder stringBuilder = new StringBuilder();
        String[] array = new String[snapshot.length];
        for (int i = 0; i < snapshot.length; i++) {
            StringBuilder stringBuilder1 = new StringBuilder();
            for (int j = 0; j < snapshot[i].length; j++) {
                stringBuilder1.append(snapshot[i][j]);
            }
            // Cells must be 0 or 1, or parseLong fails. For example, rows {1,0,1,1} and {0,0,0,1}
            // become "1011"→11 and "0001"→1, giving "11,1".
            array[i] = String.valueOf(Long.parseLong(stringBuilder1.toString(), 2));
            stringBuilder.append(array[i]).append(",");
        }
        // Drops the trailing comma.
        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }


    @Override
    public void loadData() {
        // With no network the view gets a timeout toast, no request is made, and any earlier query
        // is left running.
        if (!NetworkUtils.isAnyNetworkConnected(this.viewRef.get().getHostContext())) {
            this.viewRef.get().showToast(R.string.mobile_common_bec_common_timeout);
        } else {

            // Cancels the older query, so a late reply cannot overwrite the newer grid.
            if (this.queryTask != null) {
                this.queryTask.cancel();
                this.queryTask = null;
            }

            this.queryTask = new BaseWeakHandler<T>(this.viewRef) {
                @Override
                protected void processMessage(Message msg) {
                    // Replies that arrive after the view has died are ignored.
                    if (MotionAreaSettingPresenter.this.viewRef.get().isViewAlive()) {
                        // Success carries the MotionRegionInfo in obj. A null payload or any other
                        // message code gives the same failure toast.
                        if (msg.what == 1) {
                            // Kept as the baseline that hasUnsavedChanges compares edits against.
                            MotionAreaSettingPresenter.this.motionRegionInfo = ((MotionRegionInfo) msg.obj);
                            if (MotionAreaSettingPresenter.this.motionRegionInfo == null) {
                                MotionAreaSettingPresenter.this.viewRef.get().showToast(R.string.media_play_get_region_failed);
                            } else {
                                MotionAreaSettingPresenter.this.viewRef.get().setRegions(MotionAreaSettingPresenter.this.decodeRegion(MotionAreaSettingPresenter.this.motionRegionInfo.getRow(), MotionAreaSettingPresenter.this.motionRegionInfo.getColumn(), MotionAreaSettingPresenter.this.motionRegionInfo.getRegion()));
                            }
                        } else {
                            MotionAreaSettingPresenter.this.viewRef.get().showToast(R.string.media_play_get_region_failed);
                        }
                    }
                }

                @Override
                protected void onBeforeHandle() {
                }

                @Override
                public void onMessageReady() {
                }
            };
            repository.loadMotionRegion(this.deviceId, this.channelId, queryTask);
        }
    }

    @Override
    public void restoreState(Bundle extras) {
        if (extras != null) {

            this.deviceId = extras.getString("device_id");
            this.channelId = extras.getString("channel_id");
            try {
                // A BusinessException is only logged, so channelInfo and deviceInfo may stay null.
                channelInfo = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(extras.getString("device_id"), extras.getString("channel_id"));
                deviceInfo = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDevice(extras.getString("device_id"));
            } catch (BusinessException e) {
                e.printStackTrace();
            }

            // With no channel, the view's hideLoading is called, which in the fragment closes the
            // screen.
            if (this.channelInfo == null)
                this.viewRef.get().hideLoading();
        }
    }

    // Each comma-separated value is capped to the column width and expanded into a row of 0/1 cells.
    public byte[][] decodeRegion(int row, int column, String region) {
        byte[][] result = null;

        if (!TextUtils.isEmpty(region)) {
            // The largest value a row can hold. For example, 4 columns give 2^4−1 = 15.
            long max = (long) Math.pow(2.0, column) - 1L;
            String[] array = region.split(",");
            result = new byte[row][column];
            byte[] bytes = new byte[column];
            for (int i = 0; i < array.length; i++) {
                // A value that is not a number throws NumberFormatException. A value above the row
                // maximum is capped, so with 4 columns "20" becomes 15, which is 1111.
                long nubmer = Long.valueOf(array[i]);
                if (max < nubmer) {
                    nubmer = max;
                }
                String tempStr = Long.toBinaryString(nubmer);
                StringBuilder builder = new StringBuilder();
                // Left-pads to the column width. With 4 columns, "3" is "11" and becomes "0011",
                // that is {0,0,1,1}.
                for (int j = 0; j < column - tempStr.length(); j++) {
                    builder.append("0");
                }
                String zeroStr = builder.toString();
                for (int k = 0; k < (zeroStr.concat(tempStr)).length(); k++) {
                    char m = (zeroStr.concat(tempStr)).charAt(k);
                    // Subtracting 48, the code of '0', turns the characters '0' and '1' into the
                    // cell values 0 and 1.
                    bytes[k] = ((byte) (m - 48));
                }
                // The shared buffer is copied into row i. Rows beyond the number of values stay
                // all zero, and an empty region returns null, which setRegions ignores.
                System.arraycopy(bytes, 0, result[i], 0, bytes.length);
            }
        }
        return result;
    }


    @Override
    public void saveMotionRegion() {
        // A new save cancels any earlier save handler.
        if (this.saveTask != null) {
            this.saveTask.cancel();
            this.saveTask = null;
        }

        this.saveTask = new BaseWeakHandler<T>(this.viewRef) {
            @Override
            protected void processMessage(Message msg) {
                if (MotionAreaSettingPresenter.this.viewRef.get().isViewAlive()) {
                    if (msg.what == 1) {
                        // On success, clicks are disabled and a message is shown. After 1000 ms
                        // the view's hideLoading closes the screen if the view is still alive. A
                        // false result shows the save-failed message, and other codes show
                        // ErrorCodes' text for arg1.
                        if (((Boolean) msg.obj)) {
                            MotionAreaSettingPresenter.this.viewRef.get().setMotionEnabled(false);
                            MotionAreaSettingPresenter.this.viewRef.get().showMessage(MotionAreaSettingPresenter.this.viewRef.get().getHostContext().getString(R.string.media_play_save_succeed));
                            MotionAreaSettingPresenter.this.saveTask.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (MotionAreaSettingPresenter.this.viewRef.get().isViewAlive())
                                        MotionAreaSettingPresenter.this.viewRef.get().hideLoading();
                                }
                            }, 1000L);
                        } else {
                            MotionAreaSettingPresenter.this.viewRef.get().showMessage(MotionAreaSettingPresenter.this.viewRef.get().getHostContext().getString(R.string.media_play_save_failed));
                        }
                    } else {
                        MotionAreaSettingPresenter.this.viewRef.get().showMessage(ErrorCodes.getErrorMessage(msg.arg1, MotionAreaSettingPresenter.this.viewRef.get().getHostContext()));
                    }
                }
            }

            @Override
            protected void onBeforeHandle() {
                MotionAreaSettingPresenter.this.viewRef.get().hideProgress();
            }

            @Override
            public void onMessageReady() {
                MotionAreaSettingPresenter.this.viewRef.get().showProgress();
            }
        };

        // The grid is read from the view at the moment of the call and sent in encoded form.
        this.repository.saveMotionRegion(this.deviceId, this.channelId, encodeRegion(this.viewRef.get().getSnapshot()), this.saveTask);
    }

    @Override
    public boolean hasUnsavedChanges() {

        // Compares the encoded current grid with the loaded region string, ignoring case. With the
        // baseline "11,1", an unchanged grid gives false, and inverting any cell changes the
        // encoding and gives true.
        return this.motionRegionInfo != null ? (encodeRegion(this.viewRef.get().getSnapshot()) != null) && (!encodeRegion(this.viewRef.get().getSnapshot()).equalsIgnoreCase(this.motionRegionInfo.getRegion())) : false;
    }

    @Override
    public UniDeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    @Override
    public UniChannelInfo getChannelInfo() {
        return this.channelInfo;
    }

    protected void createRepository() {
        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initialisers.
        this.repository = (F) new MotionRegionRepositoryImpl();
    }

    @Override
    public void release() {
        // Cancels both handlers so no late reply reaches the view, then releases the repository.
        // After this call, loadData and saveMotionRegion have no repository to use.
        if (this.queryTask != null) {
            this.queryTask.cancel();
            this.queryTask = null;
        }

        if (this.saveTask != null) {
            this.saveTask.cancel();
            this.saveTask = null;
        }

        if (this.repository != null) {
            this.repository.releaseResources();
            this.repository = null;
        }
    }
}

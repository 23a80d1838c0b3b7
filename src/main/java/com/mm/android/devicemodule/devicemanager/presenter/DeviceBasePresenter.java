/*
 * Base presenter for device screens. The constructor builds the model through initModel, which by
 * default casts a new DeviceRepository to F, and release passes cleanup on to that model.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import com.mm.android.devicemodule.devicemanager.contract.DeviceContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.base.mvp.Releasable;

public class DeviceBasePresenter<T extends DeviceContract.View2, F extends Releasable>
        extends BasePresenter<T> implements DeviceContract.Presenter {

    protected F model;

    public DeviceBasePresenter(T view) {
        super(view);
        initModel();
    }

    /**
     * This runs from the constructor, so an override runs before any subclass field initializers
     * have run.
     */
    protected void initModel(){
        model = (F) new DeviceRepository();
    }

    @Override
    public void release() {
        model.releaseResources();
    }
}

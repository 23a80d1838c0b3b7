package com.mm.android.devicemodule.devicemanager.contract;

import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.util.List;

/**
 * The alarm sound (voice broadcast) page: the sound types in enum order, the current one checked.
 */
public interface SoundSettingContract {

    /** What AlarmSoundPresenter asks of its page. */
    interface View extends MvpView {
        void setSelection(int position);

        void setSaveEnabled(boolean isEnable);

        void showLoadFailed();

        void closePage();
    }

    /** The page's own names: setSelection checks a position, closePage exits. */
    interface View2 extends View {
        void showCheckedPosition(int position);

        void showSoundTypes(List<InterfaceConstant.AlarmSoundType> types);

        void exit();

        @Override
        default void setSelection(int position) {
            showCheckedPosition(position);
        }

        @Override
        default void closePage() {
            exit();
        }
    }

    interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        List<InterfaceConstant.AlarmSoundType> getSoundTypes();

        void selectSoundType(int index);

        void fetchCurrentType();

        InterfaceConstant.AlarmSoundType getSelectedType();

        void saveSoundType();

        boolean isChanged();
    }
}

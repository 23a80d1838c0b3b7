package com.mm.android.devicemodule.devicemanager.presenter;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.contract.ChoiceContract;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The away (leave home) delay of a gateway, in seconds: read with DefenceDelayTimeGet, written with
 * DefenceDelayTimeSet. Offers the same fixed set of times as AutoLogoutPresenter.
 */
public class AwayDelayPresenter<T extends ChoiceContract.View> extends ChoicePresenter<T> {
    private String[] timeOptions = new String[]{"30", "60", "90", "120", "150", "180"};

    public AwayDelayPresenter(T view) {
        super(view);
    }

    // Falls back to the first option when the value is not one of the known options
    private int indexOfOption(String timeOption) {
        for (int i = 0; i < timeOptions.length; i++) {
            if (timeOptions[i].equalsIgnoreCase(timeOption)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    ChoiceItem loadOptions() throws BusinessException {
        String option = ProviderFactory.getSaasProvider().getDefenceDelayTime(deviceId, 15000);
        ArrayList<String> options = new ArrayList<>();
        ChoiceItem choiceItem = new ChoiceItem();
        choiceItem.setSelectedIndex(indexOfOption(option));
        Collections.addAll(options, timeOptions);
        choiceItem.setOptions(options);
        return choiceItem;
    }

    @Override
    boolean applyOption(int optionIndex) throws BusinessException {
        return ProviderFactory.getSaasProvider().setDefenceDelayTime(deviceId, timeOptions[optionIndex], 15000);
    }
}

/*
 * Lets the user pick one of six fixed values for a device setting read and written through the
 * SaaS provider. loadOptions fetches the current value for the inherited deviceId, maps it to an
 * index and returns that index together with the full option list. applyOption writes back the
 * string at the index the user chose.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.contract.AutoLogoutContract;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.Collections;

public class AutoLogoutPresenter<T extends AutoLogoutContract.View> extends ChoicePresenter<T> {
    /**
     * The order of this array defines the indexes that loadOptions reports and applyOption reads,
     * so reordering it shifts which value each index writes.
     */
    private String[] timeOptions = new String[]{"30", "60", "90", "120", "150", "180"};

    public AutoLogoutPresenter(T view){
        super(view);
    }

    // Falls back to the first option when the value is not one of the known options
    private int indexOfOption(String timeOption){
        // Matching is by string and ignores case, so "90" gives index 2, while "45" gives 0, the
        // same as "30".
        for (int i=0; i<timeOptions.length; i++){
            if (timeOptions[i].equalsIgnoreCase(timeOption)){
                return i;
            }
        }
        return 0;
    }

    @Override
    ChoicePresenter.ChoiceItem loadOptions() throws BusinessException {
        String option = ProviderFactory.getSaasProvider().getAlarmContinueTime(deviceId, 15000);
        ArrayList<String> options = new ArrayList<>();
        ChoiceItem choiceItem = new ChoiceItem();
        // A null or unexpected reply from the provider still yields a valid selection, because
        // indexOfOption falls back to 0.
        choiceItem.setSelectedIndex(indexOfOption(option));
        Collections.addAll(options, timeOptions);
        choiceItem.setOptions(options);
        return choiceItem;
    }

    @Override
    boolean applyOption(int optionIndex) throws BusinessException {
        // The index is used directly on timeOptions, so it must be between 0 and 5 to match the
        // list returned by loadOptions.
        return ProviderFactory.getSaasProvider().setAlarmContinueTime(deviceId, timeOptions[optionIndex], 15000);
    }
}

/*
 * Shows a channel's alkaline and lithium battery levels as percentages, with a reload button if
 * the query fails. The channel comes from the "DHCHANNEL_INFO" argument. initData waits 100 ms and
 * then, if the view is still alive, calls loadElectricInfo, which hides every row, shows progress
 * and queries the device. The shared electricCallback stores the reply in electricInfo, formats it
 * in bindElectricInfo and uses updateLoadingState to show either the two rows or the reload
 * button.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class ElectricInfoFragment extends PopWindowBaseFragment implements CommonTitle.OnTitleClickListener {

    private DHChannel channel;
    private DeviceModel model;
    private View rootView;
    private CommonItem alkalineItem;
    private CommonItem lithiumItem;
    private TextView reloadButton;

    private DeviceEletricInfo electricInfo;
    /**
     * The same handler serves the first query and every reload.
     */
    private BaseHandler electricCallback = new BaseHandler() {
        @Override
        public void handleBusiness(Message msg) {
            // Replies that arrive after the fragment has lost its activity are dropped.
            if (isAdded() && getActivity() != null) {
                hideProgress();
                if (msg.what == 1) {
                    electricInfo = (DeviceEletricInfo) msg.obj;
                    bindElectricInfo();
                    updateLoadingState(false);
                } else {
                    updateLoadingState(true);
                    // On failure, arg1 carries the error code that is turned into the toast text.
                    toast(ErrorCodes.getErrorDescription(msg.arg1));
                }
            }

        }
    };

    public static ElectricInfoFragment newInstance(DHChannel channel) {
        ElectricInfoFragment fragment = new ElectricInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("DHCHANNEL_INFO", channel);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadElectricInfo() {
        showProgress();
        // Everything stays hidden until a reply arrives, so stale values are never shown during a
        // reload.
        hideAllItems();
        model.queryElectric(channel.getDeviceId(), electricCallback);
    }

    /**
     * When isFailed is true, only the reload button is shown. When it is false, only the two
     * battery rows are shown.
     */
    private void updateLoadingState(boolean isFailed) {

        if (isFailed) {
            lithiumItem.setVisibility(View.GONE);
            alkalineItem.setVisibility(View.GONE);
            reloadButton.setVisibility(View.VISIBLE);
        } else {
            lithiumItem.setVisibility(View.VISIBLE);
            alkalineItem.setVisibility(View.VISIBLE);
            reloadButton.setVisibility(View.GONE);
        }
    }

    private void bindElectricInfo() {
        // Text that does not parse becomes 0, and negative numbers show as 0%. For example, "85"
        // shows "85%", "-1" shows "0%" and "abc" shows "0%".
        int dryVal;
        try {
            // Integer.valueOf also throws NumberFormatException for null, so a missing value ends
            // in the catch below.
            dryVal = Integer.valueOf(electricInfo.getAlkElec());
        } catch (NumberFormatException e) {
            dryVal = 0;
            e.printStackTrace();
        }

        if (dryVal >= 0) {
            alkalineItem.setName(dryVal + "%");
        } else {
            alkalineItem.setName("0%");
        }
        int liVal;
        try {
            // Handled the same way as the alkaline value: bad text gives 0 and negatives show as
            // 0%.
            liVal = Integer.valueOf(electricInfo.getLitElec());
        } catch (NumberFormatException e) {
            liVal = 0;
            e.printStackTrace();
        }
        if (liVal >= 0) {
            lithiumItem.setName(liVal + "%");
        } else {
            lithiumItem.setName("0%");
        }

    }

    private void hideAllItems() {
        lithiumItem.setVisibility(View.GONE);
        alkalineItem.setVisibility(View.GONE);
        reloadButton.setVisibility(View.GONE);
    }

    @Override
    protected void initView(View root) {
        // Looks views up in rootView rather than in root, so onCreateView must have assigned
        // rootView first.
        alkalineItem = (CommonItem) rootView.findViewById(R.id.alk_electric);
        alkalineItem.setTitle(R.string.device_manager_alkaline_battery);
        alkalineItem.setSubVisible(false);
        alkalineItem.setBottomLineVisible(false);
        lithiumItem = (CommonItem) rootView.findViewById(R.id.lit_electric);
        lithiumItem.setTitle(R.string.device_manager_lithium_battery);
        lithiumItem.setSubVisible(false);
        lithiumItem.setBottomLineVisible(false);
        reloadButton = (TextView) rootView.findViewById(R.id.reload_btn);
        // Keeps every row hidden until the first reply decides what to show.
        hideAllItems();
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadElectricInfo();
            }
        });
    }

    @Override
    protected View createContentView(View root) {
        CommonTitle title = (CommonTitle) rootView.findViewById(R.id.device_electric_title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.mobile_common_electric);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    public void onTitleClick(int index) {
        switch (index) {
            case 0:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("DHCHANNEL_INFO")) {
            channel = (DHChannel) bundle.getSerializable("DHCHANNEL_INFO");
        }
        if (null == channel && getActivity() != null) {
            getActivity().finish();
        }
        // Created in onCreate, so loadElectricInfo can use it from the first query onward.
        model = new DeviceRepository();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_electric, container, false);
        return rootView;
    }

    @Override
    protected void initData() {
        // new Handler() uses the calling thread's looper. The query starts 100 ms later and is
        // skipped if the view is gone by then.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isViewAlive()) {
                    loadElectricInfo();
                }
            }
        }, 100);
    }
}

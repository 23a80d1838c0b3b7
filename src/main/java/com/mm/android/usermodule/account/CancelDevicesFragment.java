/*
 * Lists the user's owned devices from the device cache and lets the user pick one to cancel.
 * loadOwnedDevices runs once when the view is built and keeps the cached devices whose share
 * status is owner. It packs each into a "name,=,id" string that the adapter splits again for each
 * row. Tapping a row stacks CancelDevicesTipFragment for that device id. An empty result hides the
 * list layout and shows the empty icon instead.
 */
package com.mm.android.usermodule.account;


import com.mm.android.usermodule.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.adapter.CommonListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;
import java.util.ArrayList;
import java.util.List;

public class CancelDevicesFragment extends BaseFragment {
    /**
     * Joins a device's name and id into one list entry; split treats it as a regex, and with no
     * special characters it matches literally.
     */
    private static final String DEVICE_SEPARATOR = ",=,";

    private CommonTitle titleBar;
    private ListView devicesListView;
    private LinearLayout cancelDevicesLayout;
    private ImageView noDeviceIcon;
    private CommonListAdapter devicesAdapter;

    public static CancelDevicesFragment newInstance() {
        CancelDevicesFragment fragment = new CancelDevicesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_module_fragment_cancel_devices, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Views must be bound first, since loadOwnedDevices sets their visibility and the list
        // adapter.
        bindViews(view);

        loadOwnedDevices();
    }

    private void showDeviceCancellation(String deviceSn) {
        if (getFragmentManager() == null)
            return;
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // The row's tag, the device id, reaches the tip fragment as its deviceSn; back from the
        // tip screen returns to this list.
        fragmentTransaction.replace(R.id.comment, CancelDevicesTipFragment.newInstance(deviceSn));
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void loadOwnedDevices() {
        List<String> deviceSnList = new ArrayList<String>();
        // A null cache list skips everything below, so the layouts keep their default visibility
        // and the list gets no adapter.
        List<DHDevice> deviceList = ProviderFactory.getDeviceCacheManager().getDeviceList();
        if (deviceList != null) {
            for (DHDevice dhDevice : deviceList) {
                // Share status is compared case-insensitively with the enum constant's name, so
                // "owner" and "OWNER" both count and devices with any other status are left out.
                if (DHDevice.ShareStatus.owner.name().equalsIgnoreCase(dhDevice.getShareStatus())) {
                    // Example: a device named Cam with id ABC1 becomes "Cam,=,ABC1".
                    deviceSnList.add(dhDevice.getName() + DEVICE_SEPARATOR + dhDevice.getDeviceId());
                }
            }
            // The empty icon depends on the owned entries built above, not on the whole cached list.
            cancelDevicesLayout.setVisibility(deviceSnList.size() == 0 ? View.GONE : View.VISIBLE);
            noDeviceIcon.setVisibility(deviceSnList.size() == 0 ? View.VISIBLE : View.GONE);
            devicesAdapter = new CommonListAdapter(R.layout.user_module_common_list_arrow_item, deviceSnList, getActivity()) {
                @Override
                public void convert(ViewHolder viewHolder, Object item, int position, ViewGroup parent)   {
                    final TextView textView = (TextView)viewHolder.findView(R.id.list_item);
                    // "Cam,=,ABC1" splits to ["Cam", "ABC1"]: the name is shown and the id is kept
                    // as the tag. An entry with an empty id splits to one piece, because split
                    // drops trailing empty strings, and leaves the text and tag as they were.
                    String[] deviceInfo = ((String)item).split(DEVICE_SEPARATOR);
                    if (deviceInfo.length > 1) {
                        textView.setText(deviceInfo[0]);
                        textView.setTag(deviceInfo[1]);
                    }
                    // The listener is set on every bind and reads the tag at click time, so a
                    // reused row sends the id of the item it currently shows.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeviceCancellation((String) textView.getTag());
                        }
                    });
                }
            };
            devicesListView.setAdapter(devicesAdapter);
        }
    }

    private void bindViews(View view) {
        titleBar = (CommonTitle) view.findViewById(R.id.title);
        titleBar.setup(R.drawable.user_module_title_back, 0, R.string.user_account_cancel_devices);
        cancelDevicesLayout = view.findViewById(R.id.cancel_devices_ll);
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int i) {
                // Pops when an earlier step is stacked below this screen, else finishes the
                // activity.
                if (i == CommonTitle.ID_LEFT) {
                    if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 1) {
                        getFragmentManager().popBackStack();
                    } else if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        noDeviceIcon = view.findViewById(R.id.cancel_deivce_no_device_icon);
        cancelDevicesLayout = view.findViewById(R.id.cancel_devices_ll);
        devicesListView = view.findViewById(R.id.cancel_devices_lv);
    }
}

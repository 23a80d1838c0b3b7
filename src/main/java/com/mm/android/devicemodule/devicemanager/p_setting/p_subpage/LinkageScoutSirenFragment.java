/*
 * Shows the linkage siren setting for the access point passed in the arguments. onCreate reads the
 * access point and finishes the host activity when it is missing. onCreateView inflates and keeps
 * the root view, and both createContentView and initData look up their views in it, so they depend
 * on onCreateView having run first. initData creates a LinkageSirenPresenter for the access point,
 * attaches it to the setting item's data binding and starts loading; onDestroyView later unbinds
 * that same binding.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicesetting.DeviceSettingItemBinding;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.contract.LinkageSirenContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BasePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.LinkageSirenPresenter;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class LinkageScoutSirenFragment<T extends Presenter> extends PopWindowBaseFragment<T> implements LinkageSirenContract.DeviceViewListener, CommonTitle.OnTitleClickListener {

    protected CommonTitle title;

    private View rootView;
    protected DeviceRepository deviceModel;
    private DHAp apInfo;

    /**
     * Stores the access point under "DHAP_INFO", the key onCreate and initData read it back from.
     */
    public static LinkageScoutSirenFragment newInstance(DHAp apInfo) {
        LinkageScoutSirenFragment fragment = new LinkageScoutSirenFragment();
        Bundle args = new Bundle();
        args.putSerializable("DHAP_INFO", apInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected View createContentView(View view) {
        // Looks the title up in rootView rather than in the view passed in.
        title = (CommonTitle) rootView.findViewById(R.id.title);
        title.initView(R.drawable.mobile_common_title_back,0, R.string.device_manager_linkage_scout_siren);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    public void onTitleClick(int position) {
        // Position 0 is the back icon; every other position is ignored.
        switch (position) {
            case 0:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // containsKey keeps apInfo null when the key is missing, which leads to the finish below.
        if (getArguments()!=null && getArguments().containsKey("DHAP_INFO")) {
            apInfo = (DHAp) getArguments().getSerializable("DHAP_INFO");
        }
        // Nothing to show without the AP info
        if (apInfo == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_linkage_scout_siren,container,false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // After the base teardown, the binding that initData attached to the siren item is
        // released.
        super.onDestroyView();
        ((DeviceSettingItemBinding) android.databinding.DataBindingUtil.getBinding(rootView.findViewById(R.id.linkage_scout_siren))).unbind();
    }

    @Override
    protected void initData() {
        if (getArguments()!=null) {
            // Reads the access point from the arguments again instead of using the apInfo field
            // set in onCreate.
            BasePresenter presenter = new LinkageSirenPresenter(this, (DHAp) getArguments().getSerializable("DHAP_INFO"));
            ((DeviceSettingItemBinding) android.databinding.DataBindingUtil.bind(rootView.findViewById(R.id.linkage_scout_siren))).setPresenter(presenter);
            // load runs after setPresenter, so the binding already holds the presenter when
            // loading starts.
            presenter.load();
        }
    }
}

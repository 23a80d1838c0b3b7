/*
 * Lets the user edit up to eight contact phone numbers for a device and save them back through the
 * device repository. initData builds eight empty input rows with numbered hints and starts
 * loadContacts, whose handler replaces the list with the device's values. Each edit reaches
 * onValuesChanged, which enables the save button at title position 2 only while some row differs
 * from contacts, the last loaded or saved values. Saving sends the adapter's current values and,
 * on success, copies them into contacts and disables save again. Leaving with save enabled asks
 * for confirmation first.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.devicemanager.adapter.EditListAdapter;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class ContactPhoneFragment extends MvpFragment implements View.OnClickListener, EditListAdapter.OnValuesChangedListener ,
        CommonTitle.OnTitleClickListener{

    /**
     * Number of input rows; contacts and the hint list are both sized to it so onValuesChanged can
     * compare them index by index.
     */
    private static final int MAX_CONTACTS = 8;

    private DHDevice device;
    protected DeviceRepository model;
    private LinearLayout failureLayout;
    private TextView failureText;
    private ListView contactList;
    private CommonTitle titleBar;

    private EditListAdapter adapter;
    /**
     * Baseline for change detection: the values last loaded from or saved to the device.
     */
    private List<String> contacts;


    @Override
    protected void initView(View rootView) {
        titleBar = (CommonTitle) rootView.findViewById(R.id.title);
        titleBar.initView(
                R.drawable.common_title_back,
                R.drawable.selector_common_title_save,
                R.string.device_manager_contact_phones);
        titleBar.setOnTitleClickListener(this);

        failureLayout = (LinearLayout) rootView.findViewById(R.id.common_failure_ll);

        failureText = (TextView) rootView.findViewById(R.id.common_failure_desc_tv);

        contactList = (ListView) rootView.findViewById(R.id.listview);
    }


    @Override
    protected void initData() {

        // Save starts disabled because nothing has been edited yet.
        titleBar.setTitleEnabled(false, 2);

        failureText.setOnClickListener(this);

        model = new DeviceRepository();

        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.common_listview_foot_view, null);
        TextView footTextView = (TextView) footView.findViewById(R.id.foot_tv);
        footTextView.setText(R.string.device_manager_contact_phones_max_tip);
        contactList.addFooterView(footView);

        contacts = new ArrayList<>();
        List<String> contactsHint = new ArrayList<>();
        // With MAX_CONTACTS at 8 this gives hints ending in 1 through 8 and eight empty values.
        for (int i=0; i<MAX_CONTACTS; i++) {
            String contact = getString(R.string.device_manager_contact) + (i+1);
            contactsHint.add(contact);
            contacts.add("");
        }

        adapter = new EditListAdapter(getContext(), contactsHint, contacts);
        contactList.setAdapter(adapter);

        adapter.setListener(this);

        loadContacts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contains_listview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without a device no query can be made, so the hosting activity is closed.
        if (bundle != null
                && bundle.containsKey("DHDEVICE_INFO")) {
            device = (DHDevice) bundle
                    .getSerializable("DHDEVICE_INFO");
        }
        if (device == null && getActivity() != null) {
            getActivity().finish();
        }
    }


    private void loadContacts() {

        showProgressDialog(R.layout.mobile_common_progressdialog_layout);

        BaseHandler handler = new BaseHandler() {

            @SuppressWarnings("unchecked")
            @Override
            public void handleBusiness(Message msg) {
                dismissProgressDialog();

                // A what value of 1 marks success, and msg.obj then carries the contact list.
                if (1 == msg.what) {

                    contactList.setVisibility(View.VISIBLE);
                    failureLayout.setVisibility(View.GONE);

                    ArrayList<String> contacts = (ArrayList<String>) msg.obj;

                    // The list is cleared and refilled rather than replaced, so the same list
                    // object stays the comparison baseline.
                    ContactPhoneFragment.this.contacts.clear();
                    ContactPhoneFragment.this.contacts.addAll(contacts);
                    adapter.setInputValues(ContactPhoneFragment.this.contacts);
                    adapter.notifyDataSetChanged();

                    // Freshly loaded values equal the baseline, so save is disabled again.
                    titleBar.setTitleEnabled(false, 2);

                } else {

                    showToast(R.string.device_manager_get_failed);

                    // On failure the list is hidden and the failure text shown; clicking that text
                    // calls loadContacts again.
                    contactList.setVisibility(View.GONE);
                    failureLayout.setVisibility(View.VISIBLE);
                }
            }
        };

        model.queryContacts(device.getDeviceId(), handler);

    }


    private void saveContacts() {

        // Captured before the request so the success handler records exactly the values that were
        // sent.
        final List<String> newContacts = adapter.getInputValues();

        showProgressDialog(R.layout.mobile_common_progressdialog_layout);

        BaseHandler handler = new BaseHandler() {

            @Override
            public void handleBusiness(Message msg) {
                dismissProgressDialog();

                if (1 == msg.what) {

                    showToast(R.string.device_manager_save_success);

                    // The saved values become the new baseline, so later edits are compared
                    // against them.
                    contacts.clear();
                    contacts.addAll(newContacts);

                    titleBar.setTitleEnabled(false, 2);

                    hideKeyboard();

                } else {
                    showToast(R.string.device_manager_save_failed);
                }
            }
        };

        model.setContacts(device.getDeviceId(), newContacts, handler);
    }


    @Override
    public void onValuesChanged(List<String> values) {
        // The comparison runs only when both lists have the same length; otherwise the save state
        // is left as it was. Example: with a baseline of eight empty strings and values whose
        // first entry is "123", index 0 differs, enable becomes true and the loop stops.
        if (values.size() == contacts.size()) {
            boolean enable = false;
            for (int i=0; i<values.size(); i++) {
                if (!values.get(i).equals(contacts.get(i))) {
                    enable = true;
                } else {
                    enable = false;
                }
                if (enable) {
                    break;
                }
            }
            titleBar.setTitleEnabled(enable, 2);
            Logger2.debug("32752",
                    titleBar.isTitleEnabled(2) ?
                            "right enable true" : "right enable false");
        }
    }

    @Override
    public void onTitleClick(int position) {
        switch (position) {
            case 0:
                // Back with unsaved changes (save enabled) shows a confirmation dialog; otherwise
                // the keyboard is hidden and the activity closed.
                if (titleBar.isTitleEnabled(2)) {
                    showExitDialog();
                } else {
                    if (getActivity() != null) {
                        hideKeyboard();
                        getActivity().finish();
                    }
                }
                break;
            // Position 2 is the save icon set in initView.
            case 2:
                saveContacts();
                break;
            default:break;

        }
    }

    private void showExitDialog() {
        if (getActivity() == null) {
            return;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setTitle(R.string.mobile_common_sure_to_quit);
        builder.setMessage(R.string.mobile_common_quit_tip);
        builder.setCancelButton(R.string.common_cancel, null);
        builder.setConfirmButton(R.string.device_manager_exit, new CommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonDialog dialog, int which, boolean isKeepDialog) {
                hideKeyboard();
                getActivity().finish();
            }
        });
        CommonDialog dialog = builder.create();
        dialog.show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
    }

    @Override
    public boolean onBackPressed() {
        onTitleClick(0);
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.common_failure_desc_tv) {

            loadContacts();
        }
    }


}

/*
 * Presents one device setting as a single row whose value is picked from a wheel dialog, with a
 * subclass supplying the texts and the presenter. Subclasses return a SingleConfig from
 * getDescription and a presenter from createPresenter. initListener lets the presenter read the
 * intent and then fixes currentConfig, which the title, row and hint text read when they are
 * built. The row starts out loading and unclickable, and initViews asks the presenter to load. The
 * presenter then drives the row through showLoading, setItemClickable, showSelectedItem and
 * showLoadFailed, and a confirmed picker choice goes to the presenter's saveSelection.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;


import com.mm.android.devicemodule.R;
import android.view.View;
import android.widget.TextView;

import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseMvpActivity;
import com.mm.android.devicemodule.devicemanager.contract.SingleConfigContract;
import com.mm.android.devicemodule.devicemanager.presenter.ChoicePresenter;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;

public abstract class BaseSingleConfigActivity<T extends ChoicePresenter> extends PopWindowBaseMvpActivity<T> implements View.OnClickListener, SingleConfigContract.ConfigSelectListener, CommonTitle.OnTitleClickListener {

    /**
     * Fallback used when getDescription returns null, so the views read empty strings instead of
     * dereferencing null.
     */
    protected final SingleConfig defaultConfig = new SingleConfig("", "", "", "");
    /**
     * Must be set before createContentView and initViews run, since both read it without a null
     * check.
     */
    protected BaseSingleConfigActivity<T>.SingleConfig currentConfig;
    protected CommonTitle titleBar;
    protected CommonItem configItem;
    protected TextView hintText;
    /**
     * Holds the open picker; dismissPicker clears it, so a second dismiss call does nothing.
     */
    protected SingleWheelPickerDialog progressDialog2;

    /**
     * May return null, in which case the all-empty defaultConfig is used. It is called after the
     * presenter has handled the intent, so presenter state can be read here.
     */
    abstract BaseSingleConfigActivity<T>.SingleConfig getDescription();

    abstract T createPresenter();

    /**
     * Builds the wheel from the presenter's loaded options, titled with the setting name and
     * labelled with its unit, starting at selectPos. Callers reach it only when getConfigInfo is
     * non-null.
     */
    private void showPicker(int selectPos) {
        progressDialog2 = SingleWheelPickerDialog.newInstance(currentConfig.getSubtitle(),
                currentConfig.getHint(), this.presenter.getConfigInfo().getOptions(), selectPos);

        progressDialog2.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Despite its name this is the picked index into the options list, and it is
                // handed to the presenter to save.
                int length = BaseSingleConfigActivity.this.progressDialog2.getSelectedPosition();
                BaseSingleConfigActivity.this.presenter.saveSelection(length);
            }
        });

        progressDialog2.show(getSupportFragmentManager(), "BaseSingleConfigActivity");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_base_single_config);
    }

    @Override
    protected View createContentView() {
        titleBar = (CommonTitle) findViewById(R.id.single_config_title);

        titleBar.initView(
                R.drawable.mobile_common_nav_icon_back,
                0, 0
        );
        titleBar.setOnTitleClickListener(this);
        titleBar.setTitleTextCenter(currentConfig.getTitle());
        return titleBar;
    }

    @Override
    protected void initViews() {
        super.initViews();

        configItem = (CommonItem) findViewById(R.id.single_config_item);
        // The row starts in the loading state and not clickable, so onClick cannot fire until the
        // presenter calls setItemClickable(true).
        configItem.setSubVisible(true);
        configItem.setLoadingVisible(true);
        configItem.setOnClickListener(this);
        configItem.setClickable(false);

        configItem.setTitle(currentConfig.getSubtitle());

        hintText = (TextView) findViewById(R.id.single_config_hint);
        hintText.setText(currentConfig.getDescription());

        presenter.loadConfig();
    }

    @Override
    public void onPrepare() {
        presenter = createPresenter();
    }

    @Override
    protected void initListener() {
        presenter.handleIntent(getIntent());

        // Read only after handleIntent so that subclasses can build texts from intent data, as the
        // volume screen does with the device id.
        currentConfig = getDescription();

        if (currentConfig == null) {
            currentConfig = defaultConfig;
        }
    }

    @Override
    public void onTitleClick(int position) {
        // Position 0 is the back icon set up in createContentView; other positions are ignored.
        switch (position) {
            case 0:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.single_config_item) {
            // Reload when no config is available yet, otherwise show the picker
            if (presenter.getConfigInfo() == null) {
                presenter.loadConfig();
            } else {
                showPicker(this.presenter.getSelectedIndex());
            }
        }
    }

    @Override
    public void showLoading(boolean isShow) {
        configItem.setLoadingVisible(isShow);
    }

    @Override
    public void setItemClickable(boolean isEnable) {
        configItem.setClickable(isEnable);
    }

    @Override
    public void showSelectedItem(String selectedItem) {
        // Appends the unit to the value, for example value "3" with hint "s" shows "3s"; with an
        // empty hint the value shows alone.
        configItem.setName(selectedItem + this.currentConfig.getHint());
    }

    @Override
    public void dismissPicker() {
        if (this.progressDialog2 != null) {
            this.progressDialog2.dismiss();
            this.progressDialog2 = null;
        }

    }

    @Override
    public void showLoadFailed() {
        configItem.setName(R.string.device_manager_get_failed);
    }

    @Override
    public void exit() {
        finish();
    }


    /**
     * This is an inner (non-static) class, hence types written as
     * BaseSingleConfigActivity<T>.SingleConfig. Every setter returns this so texts can be chained,
     * and unset fields stay empty strings.
     */
    protected class SingleConfig {
        String title = "";
        String subtitle = "";
        String hint = "";
        String description = "";

        protected SingleConfig() {
        }

        protected SingleConfig(String title, String subTitle, String hint, String description) {
            this.title = title;
            this.subtitle = subTitle;
            this.hint = hint;
            this.description = description;

        }

        protected BaseSingleConfigActivity<T>.SingleConfig setTitle(String title) {
            this.title = title;
            return this;
        }

        protected String getTitle() {
            return title;
        }

        protected BaseSingleConfigActivity<T>.SingleConfig setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        protected String getSubtitle() {
            return subtitle;
        }

        protected BaseSingleConfigActivity<T>.SingleConfig setHint(String hint) {
            this.hint = hint;
            return this;
        }

        protected String getHint() {
            return hint;
        }

        protected BaseSingleConfigActivity<T>.SingleConfig setDescription(String description) {
            this.description = description;
            return this;
        }

        protected String getDescription() {
            return description;
        }

        /** The name of the setting, shown as the row title. */
        protected BaseSingleConfigActivity<T>.SingleConfig setItemName(String itemName) {
            return setSubtitle(itemName);
        }

        /** The unit, shown after the value. */
        protected BaseSingleConfigActivity<T>.SingleConfig setUnit(String unit) {
            return setHint(unit);
        }

    }
}

package com.mm.android.devicemodule.devicemanager.p_setting.presenter;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Bindable state of one settings row. The observable fields drive the view, and the plain fields
 * are read by presenters and the host.
 */
public class SettingItemState {
    /**
     * Defaults to true, so a row whose presenter never sets this flag stays enabled.
     */
    private boolean enabledFlag = true;
    private Class targetClass;
    private Bundle extras;
    private String tag;
    private int requestCode;
    private boolean tipSet;
    private boolean hidden;
    private boolean subtitleEmpty;
    private boolean showSwitch;
    private boolean imageVisible;
    private boolean noAuthority;

    /**
     * Field initializers run before this body, whatever their position, so visible and clickable
     * already exist and start true.
     */
    public SettingItemState() {
        visible.set(true);
        enabled.set(true);
    }

    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> value = new ObservableField<>();
    public final ObservableBoolean checked = new ObservableBoolean();
    public final ObservableBoolean visible = new ObservableBoolean();
    public final ObservableBoolean enabled = new ObservableBoolean();
    public final ObservableBoolean loaded = new ObservableBoolean();
    public final ObservableBoolean redTip = new ObservableBoolean();
    public final ObservableField<String> iconUrl = new ObservableField<>();
    public final ObservableField<String> tip = new ObservableField<>();

    public SettingItemState setTitle(String val) {
        title.set(val);
        return this;
    }

    /**
     * Only non-empty text clears subtitleEmpty. Setting null or "" leaves the flag unchanged.
     */
    public SettingItemState setSubtitle(String val) {
        value.set(val);
        if (!TextUtils.isEmpty(val)) {
            subtitleEmpty = false;
        }
        return this;
    }

    /**
     * Checking turns the row into a switch. The subtitle is blanked and flagged empty until a
     * later non-empty setSubtitle.
     */
    public SettingItemState setChecked(boolean val) {
        checked.set(val);
        subtitleEmpty = true;
        value.set("");
        return this;
    }

    public void setVisible(boolean val) {
        visible.set(val);
    }

    public SettingItemState setEnabledFlag(boolean flag) {
        enabledFlag = flag;
        // A row the device does not support is left out of the page (its stub is not inflated and
        // it is never loaded; presenters fill their fields only for enabled rows).
        visible.set(flag);
        return this;
    }

    public SettingItemState setClickable(boolean val) {
        enabled.set(val);
        return this;
    }

    /**
     * Sets whether the row's value is loaded: the row shows its value once loaded and a spinner
     * until then (row presenters call startLoading when a reply is handled).
     */
    public SettingItemState setLoading(boolean val) {
        loaded.set(val);
        return this;
    }

    /**
     * Hiding also disables clicks, but un-hiding does not restore clickable.
     */
    public SettingItemState setHidden(boolean hidden) {
        if (hidden) enabled.set(false);
        this.hidden = hidden;
        return this;
    }

    public SettingItemState setShowSwitch(boolean showSwitch) {
        this.showSwitch = showSwitch;
        return this;
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    /**
     * Whether the device supports the setting of this row (the enabled flag).
     */
    public boolean isSupport() {
        return enabledFlag;
    }

    public String getTag() {
        return tag;
    }

    public SettingItemState setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public boolean hasTip() {
        return tipSet;
    }

    /**
     * After any call, hasTip stays true, even when the tip passed in is null.
     */
    public SettingItemState setTip(String tip) {
        this.tipSet = true;
        this.tip.set(tip);
        return this;
    }

    public boolean isSubtitleEmpty() {
        return subtitleEmpty;
    }

    public Class getTargetClass() {
        return targetClass;
    }

    public SettingItemState setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public SettingItemState setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    /**
     * This also sets showSwitch from whether a class was given. A later setShowSwitch call
     * overrides it.
     */
    public SettingItemState setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
        if (this.targetClass != null) {
            setShowSwitch(true);
        } else {
            setShowSwitch(false);
        }
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    public boolean isChecked() {
        return this.checked.get();
    }

    public boolean isShowSwitch() {
        return showSwitch;
    }


    public boolean isHidden() {
        return hidden;
    }

    public boolean isVisible() {
        return visible.get();
    }

    public boolean isLoaded() {
        return loaded.get();
    }

    /**
     * The note shown above the row; a row without one shows none.
     */
    public String getHeader() {
        return tag;
    }

    public SettingItemState setImageUrl(String url) {
        imageVisible = true;
        iconUrl.set(url);
        return this;
    }

    public boolean isIconVisible() {
        return imageVisible;
    }

    public boolean isNoAuthority() {
        return noAuthority;
    }

    /**
     * The arrow of a row that opens a page: the showSwitch flag that setTargetClass sets.
     */
    public SettingItemState setShowArrow(boolean showArrow) {
        return setShowSwitch(showArrow);
    }

    public boolean isArrowVisible() {
        return showSwitch;
    }

    /**
     * The switch of a row that setChecked turned into one (its subtitle left empty).
     */
    public boolean isSwitchVisible() {
        return subtitleEmpty;
    }

    public SettingItemState setRedTip(boolean val) {
        redTip.set(val);
        return this;
    }

    public SettingItemState setEnabled(boolean val) {
        return setClickable(val);
    }

    public SettingItemState setName(String val) {
        return setTitle(val);
    }

    public SettingItemState setDescription(String val) {
        return setSubtitle(val);
    }

    public SettingItemState setContent(String val) {
        return setSubtitle(val);
    }

    /**
     * A failed load shows its message in place of the value.
     */
    public SettingItemState setErrorText(String val) {
        return setSubtitle(val);
    }

    public SettingItemState setErrorTip(String val) {
        return setSubtitle(val);
    }

    public SettingItemState setSummary(String val) {
        return setTag(val);
    }

    public SettingItemState setSwitchSelected(boolean val) {
        return setChecked(val);
    }

    public boolean isSwitchSelected() {
        return isChecked();
    }

    public SettingItemState setTargetActivity(Class targetClass) {
        return setTargetClass(targetClass);
    }

    public SettingItemState setBundle(Bundle extras) {
        return setExtras(extras);
    }

    public Bundle getBundle() {
        return getExtras();
    }

    public boolean isImageVisible() {
        return isIconVisible();
    }

    public SettingItemState setRestricted(boolean restricted) {
        noAuthority = restricted;
        return this;
    }

    public SettingItemState setNoPermission(boolean noPermission) {
        return setRestricted(noPermission);
    }

    /**
     * A row of a device shared to this account is restricted like one without permission.
     */
    public SettingItemState setShared(boolean shared) {
        return setRestricted(shared);
    }
}

/*
 * Binds one device-setting row layout to a BasePresenter and the SettingItemState that its
 * getState() returns. A new presenter sets a bit in dirtyFlags and requests a rebind, and so does
 * a change in any of the seven observable state fields registered in slots 0 to 6. Later,
 * executeBindings takes and clears those bits under the object lock. It re-reads only the parts of
 * the state the bits cover and pushes text, visibility, enabled flags, padding, images and click
 * listeners onto the nine mapped views. The static inflate and bind methods are the entry points,
 * and bind rejects any view whose tag does not name this layout.
 */
package com.mm.android.devicemodule.devicesetting;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimo.android.aissmarthome.R;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BasePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SettingItemState;
import com.mm.android.devicemodule.devicemanager.views.RedTipTextView;

/**
 * Data binding for the include_device_setting_item layout.
 */
public class DeviceSettingItemBinding extends ViewDataBinding {

    /**
     * Both tables are null, so mapBindings gets no id-only views and no included layouts, and
     * every view comes from its binding tag in the layout.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private static final IncludedLayouts sIncludes = null;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final ImageView arrowIcon;
    /**
     * Created on first use in executeBindings and kept; each pass only re-points it at the current
     * presenter through withPresenter.
     */
    private ToggleClickListener toggleListener;
    private ArrowClickListener arrowListener;
    private final RelativeLayout leftLayout;

    private final RelativeLayout contentLayout;

    private final RedTipTextView redTipText;

    private final ImageView iconView;

    private final ProgressBar progressBar;

    private final TextView toggleButton;

    private BasePresenter presenter;

    // Bits 0x1-0x40 track the observable fields, 0x80 the presenter, 0x200 a full rebind.
    private long dirtyFlags = -1;

    /**
     * Set through setVariable id 2 or setItemView; no bit in dirtyFlags belongs to it, so changing
     * it starts no rebind.
     */
    private View itemView;


    public DeviceSettingItemBinding(DataBindingComponent bindingComponent, View root) {
        // 7 is the number of observable registration slots, indices 0 to 6, that executeBindings
        // fills through updateRegistration.
        super(bindingComponent, root, 7);
        // Returns one entry per tagged view, nine here; each index below must match the layout's
        // binding tags, or the cast throws at construction.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.primaryText = (TextView) bindings[1];
        // The tag held the binding marker that mapBindings reads; it is cleared once the view is
        // captured.
        this.primaryText.setTag(null);
        this.secondaryText = (TextView) bindings[3];
        this.secondaryText.setTag(null);
        this.leftLayout = (RelativeLayout) bindings[0];
        this.leftLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.redTipText = (RedTipTextView) bindings[5];
        this.redTipText.setTag(null);
        this.iconView = (ImageView) bindings[6];
        this.iconView.setTag(null);
        this.progressBar = (ProgressBar) bindings[7];
        this.progressBar.setTag(null);
        this.toggleButton = (TextView) bindings[8];
        this.toggleButton.setTag(null);
        this.arrowIcon = (ImageView) bindings[4];
        this.arrowIcon.setTag(null);
        setRootTag(root);
        // Sets only the full-rebind bit, which every section mask in executeBindings contains, so
        // the first pass writes every view.
        invalidateAll();
    }


    public static DeviceSettingItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    public static DeviceSettingItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, so no parent layout params apply; bind then
        // checks the root tag.
        return bind(inflater.inflate(R.layout.include_device_setting_item, null, false), bindingComponent);
    }


    public static DeviceSettingItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    public static DeviceSettingItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (DeviceSettingItemBinding) DataBindingUtil.inflate(inflater, R.layout.include_device_setting_item, root, attachToRoot, bindingComponent);
    }


    public static DeviceSettingItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    public static DeviceSettingItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of include_device_setting_item carries this tag; a view from any other
        // layout ends in a RuntimeException that names the tag it found.
        if (!"layout/include_device_setting_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DeviceSettingItemBinding(bindingComponent, view);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 1 sets the presenter and id 2 the item view; any other id returns false, telling the
        // caller this layout has no such variable. A value of the wrong type throws
        // ClassCastException.
        boolean variableSet = true;
        switch (variableId) {
            case 1:
                setPresenter((BasePresenter) variable);
                break;
            case 2:
                setItemView((View) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * The only place that sets bit 0x80, which every section mask in executeBindings contains, so
     * a new presenter refreshes every view driven by state.
     */
    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        // Property id 1 is the same id that setVariable maps to the presenter.
        notifyPropertyChanged(1);
        // requestRebind schedules executeBindings instead of running it now, so several setter
        // calls in a row share one pass.
        super.requestRebind();
    }

    /**
     * Stores the view only: no dirty bit is set and no rebind is requested.
     */
    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    public BasePresenter getPresenter() {
        return presenter;
    }

    public View getItemView() {
        return itemView;
    }


    /**
     * Forwards a click, with the clicked view, to the presenter's openPage.
     */
    public static class ArrowClickListener implements android.view.View.OnClickListener {
        private BasePresenter value;

        public ArrowClickListener withPresenter(BasePresenter value) {
            this.value = value;
            // Returning null for a null presenter lets the caller hand the result straight to a
            // view, which clears its listener instead of installing one that would dereference
            // null on click.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.openPage(arg0);
        }
    }
    /**
     * Forwards a click to presenter.onClick; the one cached instance serves both the switch and
     * contentLayout.
     */
    public static class ToggleClickListener implements android.view.View.OnClickListener {
        private BasePresenter value;

        public ToggleClickListener withPresenter(BasePresenter value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }

    /**
     * Works in three stages: read the state values whose bits are set, derive combined values,
     * then write only the views whose mask matches. Bits above 0x200 are set only on the local
     * copy to record which branch a value took, and never go back to the field.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a field change that lands during this pass
        // sets a fresh bit in the field and leads to another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SettingItemState itemState = null;
        ObservableBoolean checkedField = null;
        String title = null;
        int disabled = 0;
        int headerVisibility = 0;
        BasePresenter presenter = this.presenter;
        String header = null;
        String iconUrl = null;
        int rootVisibility = 0;
        boolean redTip = false;
        Drawable switchDrawable = null;
        float redTipPadding = 0.0F;
        int progressVisibility = 0;
        boolean enabled = false;
        ObservableBoolean redTipField = null;
        boolean noAuthority = false;
        int iconVisibility = 0;
        ArrowClickListener openPageListener = null;
        boolean loaded;
        ToggleClickListener clickListener;
        int valueVisibility;
        // 0x2ff covers the field bits 0x1 to 0x40, the presenter bit 0x80 and the full-rebind bit
        // 0x200.
        if ((dirtyFlags & 0x2ffL) != 0L) {
            if (presenter != null) {
                // A null presenter leaves itemState null, and each read below then falls back to
                // false or null.
                itemState = presenter.getState();
            }
            // 0x281 means full rebind, new presenter, or a change in the checked field. Example:
            // if only the checked field changed, dirtyFlags is 0x1, so this block runs and the
            // 0x282 title block is skipped.
            if ((dirtyFlags & 0x281L) != 0L) {
                if (itemState != null) {
                    checkedField = itemState.checked;
                }
                // Putting slot 0 on the current checked field moves the change listener when the
                // state object changes; a null field drops the registration.
                updateRegistration(0, checkedField);
                boolean checked;
                if (checkedField != null) {
                    checked = checkedField.get();
                } else {
                    checked = false;
                }
                if ((dirtyFlags & 0x281L) != 0L) {
                    if (checked) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
                // Chooses the on or off selector for the switch's right-hand drawable, which is
                // applied at the end under the same 0x281 mask.
                switchDrawable = checked ? getDrawableFromResource(toggleButton, R.drawable.switch_btn_on_selector) : getDrawableFromResource(toggleButton, R.drawable.switch_btn_off_selector);
            }
            if ((dirtyFlags & 0x282L) != 0L) {
                ObservableField<String> titleField;
                if (itemState != null) {
                    titleField = itemState.title;
                } else {
                    titleField = null;
                }
                updateRegistration(1, titleField);
                if (titleField != null) {
                    title = titleField.get();
                }
            }
            // Header, icon visibility and row visibility come from plain getters, not observables,
            // so only a full rebind or a new presenter (0x280) re-reads them.
            if ((dirtyFlags & 0x280L) != 0L) {
                boolean iconVisible;
                boolean visible;
                if (itemState != null) {
                    header = itemState.getHeader();
                    iconVisible = itemState.isIconVisible();
                    visible = itemState.isVisible();
                } else {
                    visible = false;
                    iconVisible = false;
                }
                if ((dirtyFlags & 0x280L) != 0L) {
                    if (iconVisible) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
                if ((dirtyFlags & 0x280L) != 0L) {
                    if (visible) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                int hasHeader;
                // A non-null header, even an empty one, makes primaryText VISIBLE; null hides it.
                if (header != null) {
                    hasHeader = 1;
                } else {
                    hasHeader = 0;
                }
                iconVisibility = iconVisible ? View.VISIBLE : View.GONE;
                // The visible flag drives leftLayout, bindings index 0, so a hidden state
                // collapses that whole layout.
                if (visible) {
                    rootVisibility = View.VISIBLE;
                } else {
                    rootVisibility = View.GONE;
                }
                if ((dirtyFlags & 0x280L) != 0L) {
                    if (hasHeader != 0) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                headerVisibility = hasHeader != 0 ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x284L) != 0L) {
                ObservableField<String> iconUrlField;
                if (itemState != null) {
                    iconUrlField = itemState.iconUrl;
                } else {
                    iconUrlField = null;
                }
                // Slot 2 holds the iconUrl field; onFieldChange sends slot 2 to onChangeSubtitle,
                // which sets 0x4.
                updateRegistration(2, iconUrlField);
                if (iconUrlField != null) {
                    iconUrl = iconUrlField.get();
                }
            }
            if ((dirtyFlags & 0x288L) != 0L) {
                if (itemState != null) {
                    redTipField = itemState.redTip;
                } else {
                    redTipField = null;
                }
                // Slot 3 holds the redTip field; its handler sets 0x8.
                updateRegistration(3, redTipField);
                if (redTipField != null) {
                    redTip = redTipField.get();
                }
                if ((dirtyFlags & 0x288L) != 0L) {
                    if (redTip) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                // A red tip adds right padding equal to the mobile_common_dp_5 dimension in
                // pixels; no red tip gives 0.
                redTipPadding = redTip ? redTipText.getResources().getDimension(R.dimen.mobile_common_dp_5) : 0.0F;
            }
            // 0x298 includes the redTip bit 0x8 because redTipShown depends on both enabled and
            // redTip.
            if ((dirtyFlags & 0x298L) != 0L) {
                ObservableBoolean enabledField;
                if (itemState != null) {
                    enabledField = itemState.enabled;
                } else {
                    enabledField = null;
                }
                updateRegistration(4, enabledField);
                if (enabledField != null) {
                    enabled = enabledField.get();
                } else {
                    enabled = false;
                }
                // 0x290 leaves out 0x8: the outputs that depend only on enabled (listener,
                // clickable flag, arrow, view enabled state) are not redone when just redTip
                // changes.
                if ((dirtyFlags & 0x290L) != 0L) {
                    if (enabled) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                // When enabled is true, bit 0x800000000 has the block after this section read
                // redTip, which the 0x288 block skips when only the enabled field changed.
                if ((dirtyFlags & 0x298L) != 0L) {
                    if (enabled) {
                        dirtyFlags |= 0x800000000L;
                    } else {
                        dirtyFlags |= 0x400000000L;
                    }
                }
                if ((dirtyFlags & 0x290L) != 0L) {
                    // disabled holds the inverse of enabled as an int. When it is 0, bit 0x400 is
                    // set, which lets the arrow state be read below and the arrow drawable be
                    // loaded.
                    if (!enabled) {
                        disabled = 1;
                    } else {
                        disabled = 0;
                    }
                    if ((dirtyFlags & 0x290L) != 0L) {
                        if (disabled != 0) {
                            dirtyFlags |= 0x800L;
                        } else {
                            dirtyFlags |= 0x400L;
                        }
                    }
                }
            } else {
                // Defaults for a pass where 0x298 is clear; every output that reads them is gated
                // by a mask that is also clear then.
                enabled = false;
                disabled = 0;
            }
            // noAuthority comes from a plain getter, so it is re-read only on 0x280 or when the
            // value field (0x20) changes.
            if ((dirtyFlags & 0x2a0L) != 0L) {
                if (itemState != null) {
                    noAuthority = itemState.isNoAuthority();
                } else {
                    noAuthority = false;
                }
                if ((dirtyFlags & 0x2a0L) != 0L) {
                    // Bit 0x40000000 is set only when noAuthority is false, and it alone lets the
                    // value field be read.
                    if (noAuthority) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
            } else {
                noAuthority = false;
            }
            if ((dirtyFlags & 0x2c0L) != 0L) {
                ObservableBoolean loadedField;
                if (itemState != null) {
                    loadedField = itemState.loaded;
                } else {
                    loadedField = null;
                }
                // Slot 6 holds the loaded field; onFieldChange sends slot 6 to
                // onChangeArrowVisible, which sets 0x40.
                updateRegistration(6, loadedField);
                if (loadedField != null) {
                    loaded = loadedField.get();
                } else {
                    loaded = false;
                }
                if ((dirtyFlags & 0x2c0L) != 0L) {
                    if (loaded) {
                        // When loaded, 0x8000000 lets the switch visibility be read below; when
                        // not loaded it is never read and the switch stays GONE.
                        dirtyFlags |= 0x20000000L | 0x8000L | 0x8000000L;
                    } else {
                        dirtyFlags |= 0x10000000L | 0x4000L | 0x4000000L;
                    }
                }
                // Example: loaded false gives redTipText GONE and progressBar VISIBLE; loaded true
                // gives the reverse.
                if (loaded) {
                    valueVisibility = View.VISIBLE;
                } else {
                    valueVisibility = View.GONE;
                }
                progressVisibility = loaded ? View.GONE : View.VISIBLE;
            } else {
                // 0 equals View.VISIBLE, but these values are written only under 0x2c0, which is
                // clear here.
                progressVisibility = 0;
                valueVisibility = 0;
                loaded = false;
            }
            // The toggle listener is rebuilt only on the 0x290 mask, the same mask under which
            // contentLayout gets it along with its clickable flag.
            if ((dirtyFlags & 0x290L) != 0L && presenter != null) {
                ToggleClickListener listener;
                if (toggleListener == null) {
                    listener = new ToggleClickListener();
                    toggleListener = listener;
                } else {
                    listener = toggleListener;
                }
                clickListener = listener.withPresenter(presenter);
            } else {
                clickListener = null;
            }
            if ((dirtyFlags & 0x280L) != 0L && presenter != null) {
                ArrowClickListener listener;
                if (arrowListener == null) {
                    listener = new ArrowClickListener();
                    arrowListener = listener;
                } else {
                    listener = arrowListener;
                }
                openPageListener = listener.withPresenter(presenter);
            }
        } else {
            // Reached only when no bit of 0x2ff is set; every write below is gated by a mask
            // inside 0x2ff, so these defaults never reach a view.
            redTipField = null;
            redTip = false;
            rootVisibility = 0;
            iconUrl = null;
            valueVisibility = 0;
            header = null;
            loaded = false;
            headerVisibility = 0;
            disabled = 0;
            title = null;
            clickListener = null;
            itemState = null;
        }
        // Example: only the enabled field changed (0x10), and it is now true; the 0x288 block
        // skipped redTip, so it is read here for redTipShown.
        if ((dirtyFlags & 0x800000000L) != 0L) {
            if (itemState != null) {
                redTipField = itemState.redTip;
            }
            updateRegistration(3, redTipField);
            if (redTipField != null) {
                redTip = redTipField.get();
            }
            if ((dirtyFlags & 0x288L) != 0L) {
                if (redTip) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
        }
        boolean arrowVisible;
        Drawable arrowDrawable;
        // 0x200000 (enabled true) or 0x400 (disabled is 0) asks for the arrow flag; both come from
        // the same enabled read.
        if ((dirtyFlags & 0x200400L) != 0L) {
            if (itemState != null) {
                arrowVisible = itemState.isArrowVisible();
            } else {
                arrowVisible = false;
            }
            if ((dirtyFlags & 0x400L) != 0L) {
                if (arrowVisible) {
                    dirtyFlags |= 0x2000000000L;
                } else {
                    dirtyFlags |= 0x1000000000L;
                }
            }
            // Example: enabled true with isArrowVisible true gives the next-arrow drawable; either
            // one false gives null.
            arrowDrawable = (dirtyFlags & 0x400L) != 0L ? arrowVisible ? getDrawableFromResource(arrowIcon, R.drawable.common_icon_nextarrow) : null : null;
        } else {
            arrowDrawable = null;
            arrowVisible = false;
        }
        int switchVisibility;
        // Set only when loaded was true in this pass.
        if ((dirtyFlags & 0x8000000L) != 0L) {
            boolean switchVisible;
            if (itemState != null) {
                switchVisible = itemState.isSwitchVisible();
            } else {
                switchVisible = false;
            }
            if ((dirtyFlags & 0x8000000L) != 0L) {
                if (switchVisible) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            switchVisibility = switchVisible ? View.VISIBLE : View.GONE;
        } else {
            switchVisibility = 0;
        }
        String value;
        // Set only when noAuthority is false; slot 5 holds the value field, whose handler sets
        // 0x20.
        if ((dirtyFlags & 0x40000000L) != 0L) {
            ObservableField<String> valueField;
            if (itemState != null) {
                valueField = itemState.value;
            } else {
                valueField = null;
            }
            updateRegistration(5, valueField);
            if (valueField != null) {
                value = valueField.get();
            } else {
                value = null;
            }
        } else {
            value = null;
        }
        Drawable contentArrowDrawable;
        boolean contentClickable;
        if ((dirtyFlags & 0x290L) != 0L) {
            // A disabled row gets no arrow drawable; an enabled row is clickable only when its
            // arrow is visible.
            contentArrowDrawable = disabled != 0 ? null : arrowDrawable;
            contentClickable = enabled ? arrowVisible : false;
        } else {
            contentClickable = false;
            contentArrowDrawable = null;
        }
        // Example: loaded true and isSwitchVisible false give GONE; loaded false gives GONE
        // directly.
        int toggleVisibility = (dirtyFlags & 0x2c0L) != 0L ? loaded ? switchVisibility : View.GONE : 0;
        // No authority replaces the value with the common_no_authority string from resources.
        String valueText = (dirtyFlags & 0x2a0L) != 0L ? noAuthority ? redTipText.getResources().getString(R.string.common_no_authority) : value : null;
        // The red tip shows only when the row is enabled and the redTip field is true.
        boolean redTipShown = (dirtyFlags & 0x298L) != 0L ? enabled ? redTip : false : false;
        // Each write below is guarded by the mask of the values it uses, so one field change
        // touches only its own views.
        if ((dirtyFlags & 0x280L) != 0L) {
            TextViewBindingAdapter.setText(this.primaryText, header);
            this.primaryText.setVisibility(headerVisibility);
            this.leftLayout.setVisibility(rootVisibility);
            this.iconView.setVisibility(iconVisibility);
            // clickListener stays null when the presenter is null, which replaces any earlier
            // listener with null. When set, clicks on the switch go to presenter.onClick.
            this.toggleButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x282L) != 0L) {
            TextViewBindingAdapter.setText(this.secondaryText, title);
        }
        if ((dirtyFlags & 0x290L) != 0L) {
            // Sets both the listener and the clickable flag of contentLayout in one call.
            ViewBindingAdapter.setOnClick(this.contentLayout, clickListener, contentClickable);
            this.redTipText.setEnabled(enabled);
            this.toggleButton.setEnabled(enabled);
            ImageViewBindingAdapter.setImageDrawable(this.arrowIcon, contentArrowDrawable);
        }
        if ((dirtyFlags & 0x2a0L) != 0L) {
            TextViewBindingAdapter.setText(this.redTipText, valueText);
        }
        if ((dirtyFlags & 0x288L) != 0L) {
            // Changes only the right padding of redTipText.
            ViewBindingAdapter.setPaddingRight(this.redTipText, redTipPadding);
        }
        if ((dirtyFlags & 0x2c0L) != 0L) {
            this.redTipText.setVisibility(valueVisibility);
            this.progressBar.setVisibility(progressVisibility);
            this.toggleButton.setVisibility(toggleVisibility);
        }
        if ((dirtyFlags & 0x298L) != 0L) {
            this.redTipText.setRedTipVisible(redTipShown);
        }
        if ((dirtyFlags & 0x284L) != 0L) {
            // Runs whenever the iconUrl field, the presenter or a full rebind is dirty, even if
            // the url is null.
            BasePresenter.loadImage(this.iconView, iconUrl);
        }
        if ((dirtyFlags & 0x281L) != 0L) {
            TextViewBindingAdapter.setDrawableRight(this.toggleButton, switchDrawable);
        }
    }

    /**
     * Assigns instead of ORing: partial bits are dropped, since 0x200 already selects every
     * section.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    /**
     * True while any bit is pending, including right after invalidateAll until executeBindings
     * clears the field.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * fieldIdx is the updateRegistration slot: 0 checked, 1 title, 2 iconUrl, 3 redTip, 4 enabled,
     * 5 value, 6 loaded. Each handler sets bit 1 << fieldIdx; an unknown slot returns false and
     * causes no rebind.
     */
    @Override
    protected boolean onFieldChange(int fieldIdx, Object fieldRef, int fieldId) {
        switch (fieldIdx) {
            case 0:
                return onChangeCheckedState((ObservableBoolean) fieldRef, fieldId);
            case 1:
                return onChangeTitle((ObservableField<String>) fieldRef, fieldId);
            case 2:
                return onChangeSubtitle((ObservableField<String>) fieldRef, fieldId);
            case 3:
                return onChangeVisible((ObservableBoolean) fieldRef, fieldId);
            case 4:
                return onChangeEnabled((ObservableBoolean) fieldRef, fieldId);
            case 5:
                return onChangeValue((ObservableField<String>) fieldRef, fieldId);
            case 6:
                return onChangeArrowVisible((ObservableBoolean) fieldRef, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the id an observable reports for a change of its value, marks the bit; any
     * other id returns false.
     */
    private boolean onChangeCheckedState(ObservableBoolean ObservableBoolean, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 1, the title field; bit 0x2 reruns only the secondaryText write.
     */
    private boolean onChangeTitle(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 3, the redTip field; bit 0x8 reruns the padding and red-tip visibility sections.
     */
    private boolean onChangeVisible(ObservableBoolean ObservableBoolean, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 2, the iconUrl field; bit 0x4 reruns only the image load.
     */
    private boolean onChangeSubtitle(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 4, the enabled field; bit 0x10 reruns the enabled state, listener, arrow and red-tip
     * visibility.
     */
    private boolean onChangeEnabled(ObservableBoolean ObservableBoolean, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 5, the value field; bit 0x20 re-reads noAuthority and the value and rewrites
     * redTipText's text.
     */
    private boolean onChangeValue(ObservableField<String> ObservableField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 6, the loaded field; bit 0x40 reruns the value, progress and switch visibility writes.
     */
    private boolean onChangeArrowVisible(ObservableBoolean ObservableBoolean, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
}

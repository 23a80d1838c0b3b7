/*
 * Expandable list adapter for a device's middle page. Each group (ChildGroup) is a header for
 * either channels or APs, and each child (ChildItem) row shows name, icon, status and small state
 * icons: alarm, Wi-Fi, door and power. Every tap goes to one OnChildClickListener together with a
 * ChildClickType naming the control that was hit. Edit mode is a per-child flag: the group's edit
 * button sets it on every child, Done or clearSelection clears it, and each change is followed by
 * notifyDataSetChanged so rows redraw with or without delete icons. setDevice must be called
 * before binding, because both group and row binding read the device's status, access type and
 * limits.
 */
package com.mm.android.devicemodule.devicemainpage.adapter;


import com.mm.android.devicemodule.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildItem;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildGroup;
import com.mm.android.mobilecommon.base.adapter.CommonExpandableAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

public class DeviceMidExpandChildAdapter extends CommonExpandableAdapter<ChildGroup, ChildItem> {
    private DeviceMidExpandChildAdapter.OnChildClickListener childClickListener;
    /**
     * The device whose channels or APs are listed. Group and child binding dereference it
     * directly.
     */
    private DHDevice device;
    
    public DeviceMidExpandChildAdapter(Context context) {
        super(context, R.layout.child_title_item, R.layout.dev_mid_child_item);
    }
    
    @Override
    protected List getChildItems(int groupPosition) {
        // groups comes from CommonExpandableAdapter; the children list returned may be null or
        // empty.
        return this.groups.get(groupPosition).getChildren();
    }
    
    /**
     * Leaves edit mode for every group, skipping null or empty child lists. Group headers are not
     * touched here. On redraw, convertGroup shows the action container again because the first
     * child is no longer editing.
     */
    public void clearSelection() {
        for (int i = 0; i < this.getGroupCount(); i++) {
            List items = this.getChildItems(i);
            if (items != null && items.size() > 0) {
                for (int j = 0; j < items.size(); j++) {
                    ((ChildItem) items.get(j)).setEditing(false);
                }
            }
        }
        this.notifyDataSetChanged();
    }
    
    public void setChildClickListener(DeviceMidExpandChildAdapter.OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }
    
    @Override
    protected void convertChild(ViewHolder holder, final ChildItem item, int groupPosition, final int position, boolean lastChild, ViewGroup parent) {
        View view = holder.getRootView();
        LinearLayout layoutState = (LinearLayout) holder.findView(R.id.child_state_container);
        TextView tv_name = (TextView) holder.findView(R.id.child_name);
        ImageView im_img = (ImageView) holder.findView(R.id.child_img);
        TextView tv_offline = (TextView) holder.findView(R.id.child_offline_txt);
        TextView tv_state = (TextView) holder.findView(R.id.child_state);
        ImageView imgAlarm = (ImageView) holder.findView(R.id.alarm_img);
        ImageView imgWifi = (ImageView) holder.findView(R.id.wifi_img);
        ImageView imgClose = (ImageView) holder.findView(R.id.door_img);
        ImageView imgPower = (ImageView) holder.findView(R.id.power_img);
        ImageView imgDetail = (ImageView) holder.findView(R.id.child_detail_img);
        ImageView imgDelete = (ImageView) holder.findView(R.id.child_delete_img);
        // Edit mode swaps the state icons and detail arrow for the delete icon. Normal mode does
        // the reverse.
        layoutState.setVisibility(item.isEditing() ? View.GONE : View.VISIBLE);
        imgDelete.setVisibility(item.isEditing() ? View.VISIBLE : View.GONE);
        imgDetail.setVisibility(item.isEditing() ? View.GONE : View.VISIBLE);
        // A child flagged not visible keeps its slot in the list, but its root view is collapsed
        // with GONE.
        view.setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
        tv_name.setText(item.getName());
        // Row, delete, alarm, power and Wi-Fi taps all pass the child's position within its group,
        // the item and its child type.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (DeviceMidExpandChildAdapter.this.childClickListener != null) {
                    DeviceMidExpandChildAdapter.this.childClickListener.onChildClick(position, item, item.getChildType(), DeviceMidExpandChildAdapter.ChildClickType.ITEM_CLICK);
                }
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (DeviceMidExpandChildAdapter.this.childClickListener != null) {
                    DeviceMidExpandChildAdapter.this.childClickListener.onChildClick(position, item, item.getChildType(), DeviceMidExpandChildAdapter.ChildClickType.DELETE);
                }
            }
        });
        /**
         * 设置通道图标、名称、状态
         */
        int stateResId;
        if (item.getChildType() == DeviceMainPageHelper.ChildType.CHANNEL) {
            im_img.setImageResource(R.drawable.nvr_icon_camera);
            imgClose.setVisibility(View.GONE);
            if ("offline".equalsIgnoreCase(item.getStatus())) {
                stateResId = R.string.mobile_common_offline;
            } else {
                stateResId =R.string.mobile_common_online;
            }
            DHDevice device = ProviderFactory.getDeviceCacheManager().getDevice(item.getDeviceId());
            // A device missing from the cache is handled as PaaS, so the alarm icon can still
            // show.
            boolean isPaasDevice = device == null || DHDevice.AccessType.PaaS.name().equalsIgnoreCase(device.getAccessType());
            // The alarm icon shows only for channels not shared to this user on PaaS (or uncached)
            // devices. It is enabled only when the channel is also not offline, so a shared
            // channel is hidden and an offline own channel is visible but disabled.
            imgAlarm.setVisibility(!item.isShared() && isPaasDevice ? View.VISIBLE : View.GONE);
            imgAlarm.setEnabled(!item.isShared() && !"offline".equalsIgnoreCase(item.getStatus()));
            // Offline always uses the _d image. Otherwise remind status "on" (any case) picks _h,
            // and any other value picks _n.
            if ("offline".equalsIgnoreCase(item.getStatus())) {
                imgAlarm.setImageResource(R.drawable.middlepage_btn_alarmmassge_d);
            } else {
                imgAlarm.setImageResource(DHChannel.RemindStatus.on.name().equalsIgnoreCase(item.getRemindStatus()) ? R.drawable.middlepage_btn_alarmmassge_h : R.drawable.middlepage_btn_alarmmassge_n);
            }
            imgAlarm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (DeviceMidExpandChildAdapter.this.childClickListener != null) {
                        DeviceMidExpandChildAdapter.this.childClickListener.onChildClick(position, item, item.getChildType(), DeviceMidExpandChildAdapter.ChildClickType.ALARM_STATE);
                    }
                }
            });
            // this.device is the adapter's device from setDevice. It is not the cache lookup held
            // in the local variable device declared above, which shadows the field inside this
            // branch.
            if (DeviceMainPageHelper.isElectricInfoSupported(this.device, item)) {
                DeviceMainPageHelper.setElectricityIcon(imgPower, item.getPowerType(), item.getPowerLevel(), item.getStatus(), 1);
                imgPower.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (DeviceMidExpandChildAdapter.this.childClickListener != null) {
                            DeviceMidExpandChildAdapter.this.childClickListener.onChildClick(position, item, item.getChildType(), DeviceMidExpandChildAdapter.ChildClickType.POWER_STATE);
                        }
                    }
                });
            } else {
                imgPower.setVisibility(View.GONE);
            }
            if (DeviceMainPageHelper.isAlarmEnabledDevice(this.device, item)) {
                DeviceMainPageHelper.setWifiIcon(imgWifi, item.getWifiState(), item.getWifiIntensity(), item.getStatus(), 1);
                imgWifi.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (DeviceMidExpandChildAdapter.this.childClickListener != null) {
                            DeviceMidExpandChildAdapter.this.childClickListener.onChildClick(position, item, item.getChildType(), DeviceMidExpandChildAdapter.ChildClickType.WIFI_STATE);
                        }
                    }
                });
            } else {
                imgWifi.setVisibility(View.GONE);
            }
        } else {
            // For APs, the status string comes from the helper based on the AP itself, and the
            // alarm and Wi-Fi icons are never shown.
            im_img.setImageResource(DeviceMainPageHelper.getApIconResId(item.getApType()));
            stateResId = DeviceMainPageHelper.getApStatusResId(item.getAp());
            imgAlarm.setVisibility(View.GONE);
            imgWifi.setVisibility(View.GONE);
            // The door icon is shown only when the AP has ability "MGOCS". The image is chosen in
            // this order: no AP state gives warning_n, an offline AP gives warning_d, an empty
            // doorlock gives warning_n, "open" gives the open image, and any other value gives the
            // closed image.
            if (item.getAp().hasAbility("MGOCS")) {
                imgClose.setVisibility(View.VISIBLE);
                if (item.getAp().getApState() != null) {
                    if ("offline".equalsIgnoreCase(item.getStatus())) {
                        imgClose.setImageResource(R.drawable.middlepage_btn_door_warning_d);
                    } else if (TextUtils.isEmpty(item.getAp().getApState().getDoorlock())) {
                        imgClose.setImageResource(R.drawable.middlepage_btn_door_warning_n);
                    } else {
                        imgClose.setImageResource(DHAp.DoorStatus.open.name().equalsIgnoreCase(item.getAp().getApState().getDoorlock()) ? R.drawable.middlepage_btn_door_open : R.drawable.middlepage_btn_door_close);
                    }
                } else {
                    imgClose.setImageResource(R.drawable.middlepage_btn_door_warning_n);
                }
            } else {
                imgClose.setVisibility(View.GONE);
            }
            // The power icon shows whenever the AP has ability "ElecInfo". Its image and tap
            // listener are set only when AP state exists. An empty electric value is passed as -1,
            // and any other value goes through Integer.parseInt.
            if (item.getAp().hasAbility("ElecInfo")) {
                imgPower.setVisibility(View.VISIBLE);
                if (item.getAp().getApState() != null) {
                    String electricLevel = item.getAp().getApState().getElectric();
                    DeviceMainPageHelper.setElectricityIcon(imgPower, item.getPowerType(), TextUtils.isEmpty(electricLevel) ? -1 : Integer.parseInt(electricLevel), item.getStatus(), 1);
                    imgPower.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (DeviceMidExpandChildAdapter.this.childClickListener != null) {
                                DeviceMidExpandChildAdapter.this.childClickListener.onChildClick(position, item, item.getChildType(), DeviceMidExpandChildAdapter.ChildClickType.POWER_STATE);
                            }
                        }
                    });
                }
            } else {
                imgPower.setVisibility(View.GONE);
            }
        }
        // Only the disarmed string is drawn in c41; every other state, channel or AP, uses c10.
        if (stateResId== R.string.mobile_common_disarmed) {
            tv_state.setTextColor(this.context.getResources().getColor(R.color.c41));
        } else {
            tv_state.setTextColor(this.context.getResources().getColor(R.color.c10));

        }
        tv_state.setText(stateResId);
        /**
         * 设置布放、离线文字状态,隐藏是否在线
         */
        if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(this.device.getAccessType()) && DeviceUtils.isMultiChannelDevice(this.device)) {
            tv_offline.setVisibility(View.GONE);
            tv_state.setVisibility(View.GONE);
        } else if (!"offline".equalsIgnoreCase(item.getStatus()) && !"offline".equalsIgnoreCase(this.device.getStatus())) {
            tv_name.setTextColor(this.context.getResources().getColor(R.color.c40));
            tv_offline.setVisibility(View.GONE);
            tv_state.setVisibility(View.VISIBLE);
        } else {
            tv_name.setTextColor(this.context.getResources().getColor(R.color.c42));
            tv_offline.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void convertGroup(ViewHolder holder, final ChildGroup item, final int groupPosition, boolean isExpanded, ViewGroup parent) {
        TextView tvTitle = (TextView) holder.findView(R.id.title);
        ImageView imageView = (ImageView) holder.findView(R.id.add_ap_img);
        ImageView editImageView = (ImageView) holder.findView(R.id.edit_img);
        final LinearLayout actionContainer = (LinearLayout) holder.findView(R.id.action_container);
        final LinearLayout editContainer = (LinearLayout) holder.findView(R.id.edit_container);
        TextView tvClear = (TextView) holder.findView(R.id.clear_txt);
        TextView tvDone = (TextView) holder.findView(R.id.done_txt);
        // The first child stands in for the whole group when deciding edit, shared and editing
        // state for the header.
        final List<ChildItem> childItems = this.getChildItems(groupPosition);
        ChildItem firstChild = null;
        if (item.getChildCount() > 0) {
            firstChild = (ChildItem) childItems.get(0);
        }
        final ChildItem child = firstChild;
        // Editing is allowed only for a non-empty group on a device that is not offline; otherwise
        // the edit icon is disabled at half opacity. An empty group also forces the action
        // container back into view and hides the edit container.
        if (child != null && !"offline".equalsIgnoreCase(this.device.getStatus())) {
            editImageView.setEnabled(true);
            editImageView.setAlpha(1.0F);
        } else {
            editImageView.setEnabled(false);
            editImageView.setAlpha(0.5F);
            if (child == null) {
                actionContainer.setVisibility(View.VISIBLE);
                editContainer.setVisibility(View.GONE);
            }
        }
        // Multi-channel devices and groups whose first child is shared never show the action
        // container. If the first child is editing, neither container is changed here, which keeps
        // the edit container opened by the edit tap.
        if (DeviceUtils.isMultiChannelDevice(this.device) || child != null && child.isShared()) {
            actionContainer.setVisibility(View.GONE);
        } else if (child != null && !child.isEditing()) {
            actionContainer.setVisibility(View.VISIBLE);
            editContainer.setVisibility(View.GONE);
        }
        if (DeviceUtils.isBaseStation(this.device)) {
            tvClear.setVisibility(View.GONE);
        } else {
            tvClear.setVisibility(View.VISIBLE);
        }
        // The expanded state shows home_btn_hide and the collapsed state shows home_btn_open.
        // setCompoundDrawables draws with the drawable's existing bounds, so setBounds must run
        // first or the icon has no size.
        Drawable drawableClore = this.context.getResources().getDrawable(R.drawable.home_btn_hide);
        if (!isExpanded) {
            drawableClore = this.context.getResources().getDrawable(R.drawable.home_btn_open);
        }
        drawableClore.setBounds(0, 0, drawableClore.getMinimumWidth(), drawableClore.getMinimumHeight());
        tvTitle.setCompoundDrawables((Drawable) null, (Drawable) null, drawableClore, (Drawable) null);
        String channelText = this.context.getResources().getString(R.string.device_mid_page_channels_count);
        String apText = this.context.getResources().getString(R.string.device_mid_page_aps_count);
        // The count string is chosen by group type and filled with the child count. For example, a
        // channel group with 3 children formats the channel string with 3.
        tvTitle.setText(String.format(item.getChildType() == DeviceMainPageHelper.ChildType.CHANNEL ? channelText : apText, item.getChildCount()));
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (DeviceMidExpandChildAdapter.this.childClickListener != null) {
                    
                    // An empty group has no child to pass, so a new ChildItem carrying only the
                    // device id and model name is sent instead. For ADD the position argument is
                    // the group position, not a child position.
                    if (child == null) {
                        ChildItem model = new ChildItem();
                        model.setDeviceId(DeviceMidExpandChildAdapter.this.device.getDeviceId());
                        model.setDeviceModelName(DeviceMidExpandChildAdapter.this.device.getDeviceModelName());
                        DeviceMidExpandChildAdapter.this.childClickListener.onChildClick(groupPosition, model, item.getChildType(), DeviceMidExpandChildAdapter.ChildClickType.ADD);
                    } else {
                        DeviceMidExpandChildAdapter.this.childClickListener.onChildClick(groupPosition, child, item.getChildType(), DeviceMidExpandChildAdapter.ChildClickType.ADD);
                    }
                }
            }
        });
        // Adding is enabled only while the device is within its child limit and not offline;
        // otherwise the add icon is disabled at half opacity.
        if (DeviceMainPageHelper.isWithinChildLimit(this.device) && !"offline".equalsIgnoreCase(this.device.getStatus())) {
            imageView.setEnabled(true);
            imageView.setAlpha(1.0F);
        } else {
            imageView.setEnabled(false);
            imageView.setAlpha(0.5F);
        }
        /**
         * 设置编辑动作功能
         */
        
        editImageView.setOnClickListener(new View.OnClickListener() {
            // Switches the header to the edit container, then marks each child as editing.
            // getChildCount() must not exceed the size of childItems.
            public void onClick(View v) {
                actionContainer.setVisibility(View.GONE);
                editContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < item.getChildCount(); i++) {
                    ChildItem child = (ChildItem) childItems.get(i);
                    child.setEditing(true);
                }
                DeviceMidExpandChildAdapter.this.notifyDataSetChanged();
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (DeviceMidExpandChildAdapter.this.childClickListener != null) {
                    // CLEAR carries position -1 and a null item, so the listener must not
                    // dereference the item for this type.
                    DeviceMidExpandChildAdapter.this.childClickListener.onChildClick(-1, (ChildItem) null, item.getChildType(), DeviceMidExpandChildAdapter.ChildClickType.CLEAR);
                }
            }
        });
        tvDone.setOnClickListener(new View.OnClickListener() {
            // Reverses the edit tap: restores the action container, clears each child's editing
            // flag and redraws the rows.
            public void onClick(View v) {
                actionContainer.setVisibility(View.VISIBLE);
                editContainer.setVisibility(View.GONE);
                for (int i = 0; i < item.getChildCount(); i++) {
                    ChildItem child = (ChildItem) childItems.get(i);
                    child.setEditing(false);
                }
                DeviceMidExpandChildAdapter.this.notifyDataSetChanged();
            }
        });
    }
    
    public void setDevice(DHDevice device) {
        this.device = device;
    }
    
    /**
     * The meaning of position depends on clickType: a child position for ITEM_CLICK, DELETE,
     * ALARM_STATE, POWER_STATE and WIFI_STATE, a group position for ADD, and -1 for CLEAR.
     */
    public interface OnChildClickListener {
        void onChildClick(int position, ChildItem item, DeviceMainPageHelper.ChildType childType, ChildClickType clickType);
    }
    
    public enum ChildClickType {
        DELETE,
        CLEAR,
        ITEM_CLICK,
        ADD,
        POWER_STATE,
        WIFI_STATE,
        ALARM_STATE
    }
}

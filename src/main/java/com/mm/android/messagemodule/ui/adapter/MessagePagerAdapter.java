/*
 * Supplies one AlarmMessageListFragment per day of the date strip. Each is built for its page's
 * date from MessageDateView.getDate and for the channel identity fixed at construction. The
 * adapter also records whichever fragment the pager last made primary, so callers can reach the
 * page on screen. FragmentStatePagerAdapter creates, saves and restores the fragments; this
 * adapter only decides what each position holds.
 */
package com.mm.android.messagemodule.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageListFragment;
import com.mm.android.messagemodule.ui.widget.MessageDateView;

import java.util.Date;

/**
 * One alarm list page per day of the date strip (MessageDateView), for one channel or Ap.
 */
public class MessagePagerAdapter extends FragmentStatePagerAdapter {
    private final String childId;
    private final String deviceId;
    private final String deviceType;
    private final String channelName;
    /**
     * Kept only for callers through setDate and getDate; getItem never reads it, because each
     * page's date comes from its position.
     */
    private Date date;
    private Fragment currentFragment;

    public MessagePagerAdapter(FragmentManager fm, String childId, String deviceId, String deviceType, String channelName) {
        super(fm);
        this.childId = childId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.channelName = channelName;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Position DAY_COUNT - 1 gives today at 00:00:00 and position 0 gives six days earlier, so
        // page order matches the strip's labels.
        return AlarmMessageListFragment.newInstance(MessageDateView.getDate(position), childId, deviceId, deviceType, channelName);
    }

    @Override
    public int getCount() {
        return MessageDateView.DAY_COUNT;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Replaced on every primary-item change; it is null until the pager first sets a primary
        // page.
        currentFragment = (Fragment) object;
    }
}

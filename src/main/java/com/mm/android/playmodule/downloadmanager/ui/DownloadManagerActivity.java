/*
 * Single-fragment screen: the base activity hosts whatever createFragment returns, here a new
 * DownloadManagerFragment.
 */
package com.mm.android.playmodule.downloadmanager.ui;

import com.mm.android.mobilecommon.base.BaseSingleFragmentActivity2;

/**
 * 云录像下载管理页: hosts the download list.
 */
public class DownloadManagerActivity extends BaseSingleFragmentActivity2<DownloadManagerFragment> {

    @Override
    protected DownloadManagerFragment createFragment() {
        return new DownloadManagerFragment();
    }
}

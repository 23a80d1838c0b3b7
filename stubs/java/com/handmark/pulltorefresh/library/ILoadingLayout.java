// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which is not served by
// Maven Central and can't be had here: the labels of a pull-to-refresh header or footer.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}

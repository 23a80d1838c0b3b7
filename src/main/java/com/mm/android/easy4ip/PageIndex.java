/*
 * Names the zero-based positions of the first three GuideActivity pages.
 */
package com.mm.android.easy4ip;

/**
 * GuideActivity 引导页下标页面
 */
public class PageIndex {
    public static final int PAGE_FIRST = 0;
    public static final int PAGE_SECOND = 1;
    public static final int PAGE_THIRD = 2;
}

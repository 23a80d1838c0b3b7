/*
 * Supplies the four bottom tabs from two sources: a built-in default list and a copy cached as
 * JSON in PreferenceStore under TAB_INFO. There is also a plain list field with its own accessors.
 * saveTabs writes the cache, and getTabListFormCache reads it. When the cache cannot supply a full
 * set, getTabListFormCache falls back to the defaults. The index constants give each tab's
 * position in these lists.
 */
package com.mm.android.mobilecommon.entity;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.mm.android.mobilecommon.utils.GsonUtils;
import com.mm.android.mobilecommon.utils.PreferenceStore;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TabListInfo extends DataInfo {
    public static final int DEVICE_INDEX = 0;   //设备
    public static final int MESSAGE_INDEX = 1;  //消息
    public static final int DISCOVER_INDEX = 2; //发现
    public static final int MINE_INDEX = 3;     //我的

    private static final String TAB_INFO = "TAB_INFO";   //缓存底部tab文本

    private List<TabListBean> tabList;

    public static List<TabListBean> getDefaultTabList() {
        List<TabListBean> tabInfos = new ArrayList<>();
        // The names are indexed by the tab constants, so their order must match DEVICE_INDEX
        // through MINE_INDEX.
        String[] names = {"示例", "消息", "发现", "我的"};
        for (int i = DEVICE_INDEX; i <= MINE_INDEX; ++i) {
            TabListBean item = new TabListBean();
            item.iconName = names[i];
            // The default name equals the shown name. Only text is filled, so the icon fields stay
            // null.
            item.iconNameDefault = names[i];
            tabInfos.add(item);
        }

        return tabInfos;
    }

    public static List<TabListBean> getTabListFormCache(Context context) {
        Type type = new TypeToken<List<TabListBean>>() {}.getType();
        List<TabListBean> list = (List<TabListBean>) GsonUtils.fromJson(
                PreferenceStore.getInstance(context.getApplicationContext()).getStringOrDefault(TAB_INFO, ""), type);
        // A null result, or one with fewer than four entries, gives the defaults. A list of four
        // or more is returned as parsed, with no check of its contents.
        return list != null && list.size() >= 4 ? list : getDefaultTabList();
    }

    public static void saveTabs(Context context, List<TabListBean> tabs) {
        // Overwrites any earlier cache with the JSON of the given list.
        PreferenceStore.getInstance(context.getApplicationContext()).putString(TAB_INFO, GsonUtils.toJson(tabs));
    }

    public List<TabListBean> getTabList() {
        return tabList;
    }

    public void setTabList(List<TabListBean> tabList) {
        this.tabList = tabList;
    }

    public static class TabListBean extends DataInfo {

        private String iconName;
        private String iconNameDefault;
        private String iconPic;
        private String iconPicSelected;

        public String getIconName() {
            return iconName;
        }

        public String getIconNameDefault() {
            return iconNameDefault;
        }

        public String getIconPic() {
            return iconPic;
        }

        public String getIconPicSelected() {
            return iconPicSelected;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public void setIconNameDefault(String iconNameDefault) {
            this.iconNameDefault = iconNameDefault;
        }

        public void setIconPic(String iconPic) {
            this.iconPic = iconPic;
        }

        public void setIconPicSelected(String iconPicSelected) {
            this.iconPicSelected = iconPicSelected;
        }
    }
}

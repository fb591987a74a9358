/*
 * Serializable tab data: a display name, a type key and a body whose text, media list and item
 * list feed the intro and welfare pages. The two key constants are the only type_type values
 * innerIsSupportTabType accepts. GameDetailPagerAdapter picks the fragment class by the same keys.
 */
package com.example.gamebox.ui.detail.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏详情页 TAB 实体类
 */
public class GameDetailTabModel implements Serializable {

    // 游戏介绍
    public static final String TAB_TYPE_GAME_KEY = "game";
    // 游戏礼包
    public static final String TAB_TYPE_WELFARE_KEY = "welfare";

    /**
     * Label shown on the tab, and also returned as the pager page title.
     */
    public String type_name;

    /**
     * Type key compared against the two constants; innerGetTabs drops tabs with any other value.
     */
    public String type_type;

    public TabBody body;

    public static class TabBody implements Serializable {

        public String isbn;

        public String content;

        public List<TabMediaItemModel> medias;

        public List<TabWelfareItemModel> items;
    }

    /**
     * media 子模块 Model
     */
    public static class TabMediaItemModel implements Serializable {

        public String image_url;

        public String type;// 资源类型

        public float w;

        public float h;

        public float duration;
    }

    /**
     * welfare 子模块 Model
     */
    public static class TabWelfareItemModel implements Serializable {

        public String detail_url;

        public String title;

        public String desc;

        public String type;

        public String status;

        public String id;

        public String game_id;

        public String code;

        public String appPackageName;
    }

    /**
     * The match is exact and case-sensitive. A null type_type gives false, because equals is
     * called on the constant.
     */
    public boolean innerIsSupportTabType() {
        if (TAB_TYPE_GAME_KEY.equals(type_type) || TAB_TYPE_WELFARE_KEY.equals(type_type)) {
            return true;
        }
        return false;
    }
}

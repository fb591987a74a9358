/*
 * Serializable model for one home card built by HomeCardListParser: its template type string,
 * title, the page-level isLastPage flag and its list of items.
 */
package com.example.gamebox.ui.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据模型
 */

public class HomeCardModel implements Serializable {
    /**
     * Template strings the server sends in view_stat; HomePageListAdapter.getViewType maps each
     * one to a row type.
     */
    public static String TYPE_BANNER = "home_banner";
    public static String TYPE_HORIZONTAL = "home_horizontal_slip";
    public static String TYPE_VERTICAL = "home_vertical_item";

    public String title;
    public boolean show_more;
    public String moreText;
    public String moreUrl;
    public boolean isLastPage;
    public String viewTemplateType;
    public List<HomeCardItemModel> items;
}

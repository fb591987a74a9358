/*
 * Serializable root of the game detail data: a header, an install package block and the tab list.
 * It also has two helpers that return filtered copies: innerGetGalleryList keeps only gallery
 * entries whose type is "image", and innerGetTabs keeps only tabs that innerIsSupportTabType
 * accepts. Both return null when their source is null, and a new, possibly empty list otherwise.
 */
package com.example.gamebox.ui.detail.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情页数据实体
 */
public class GameDetailDataModel implements Serializable {
    // 头信息
    public GameDetailHeadModel header;
    // 游戏安装包资源信息
    public GameDetailPackageModel pacakge;
    // 介绍 TAB 列表
    public List<GameDetailTabModel> tab;

    /**
     * Returns null rather than an empty list when the header or its gallery is missing. For
     * example, a gallery typed [image, other, image] yields the two image entries in their
     * original order.
     */
    public List<GameDetailHeadBannerModel> innerGetGalleryList() {
        if (header == null || header.gallery == null) return null;
        List<GameDetailHeadBannerModel> list = new ArrayList<>();
        for (GameDetailHeadBannerModel item : header.gallery) {
            if ("image".equals(item.type)) {
                list.add(item);
            }
        }
        return list;
    }

    // 获取所有支持的游戏详介绍 TAB 列表
    public List<GameDetailTabModel> innerGetTabs() {
        if (tab == null) {
            return null;
        }
        List<GameDetailTabModel> tabList = new ArrayList<>();
        for (GameDetailTabModel item : tab) {
            if (item.innerIsSupportTabType()) {
                tabList.add(item);
            }
        }
        return tabList;
    }

}

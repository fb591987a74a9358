/*
 * Serializable header data for the detail page: icon, name, download count and its text, company,
 * tags and gallery.
 */
package com.example.gamebox.ui.detail.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏详情页头信息实体类
 */
public class GameDetailHeadModel implements Serializable {

    public String icon;

    public String name;

    public long down_times;

    public String down_times_desc;

    public String company;

    public List<Tag> tags;

    public List<GameDetailHeadBannerModel> gallery;

    public static class Tag implements Serializable {

        public String id;

        public String name;

        public String icon;
    }

    /**
     * Only the first tag's name is used; a null or empty tag list returns null.
     */
    public String innerGetTagName(){
        if (tags != null && tags.size() > 0) {
            return tags.get(0).name;
        }
        return null;
    }
}

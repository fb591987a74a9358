/*
 * Serializable gallery entry of the detail header, holding a type tag and an image URL.
 */
package com.example.gamebox.ui.detail.bean;

import java.io.Serializable;

/**
 * 游戏详情页头信息图集项实体类
 */
public class GameDetailHeadBannerModel implements Serializable {

    // 类型，如 image 图片
    public String type;

    public String image_url;
}

/*
 * Model of one gift bag, shown with its game's name, icon and package, and updated through its two
 * setters once the bag has been claimed.
 */
package com.example.gamebox.ui.welfare.giftbag;

import java.io.Serializable;

// 礼包：status 1 可领取，2 已领取（code 为兑换码）
public class WelfareItemModel implements Serializable {
    public String id;
    public String title;
    public String desc;
    public String type;
    public String status;
    public String code;
    public String detail_url;
    public String game_id;
    public String game_name;
    public String game_icon;
    public String appPackageName;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The status and the code are the only fields with setters, so they are the two values changed
     * after the item is loaded.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The underscore getters keep the field names exactly, so they match the names in the data.
     */
    public String getDetail_url() {
        return detail_url;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public String getAppPackageName() {
        return appPackageName;
    }
}

/*
 * Describes one menu row: a key string that both screens use as the row title and as the value
 * matched in click handlers, an icon resource and an optional subtitle.
 */
package com.example.gamebox.ui.my;

public class MenuItemData {
    public static String ITEM_DOWNLOAD_HISTORY = "我的游戏";
    public static String ITEM_CHECK_UPDATE = "检查更新";
    public static String ITEM_USER_AGREEMENT = "用户协议";
    public static String ITEM_PRIVACY_POLICY = "隐私协议";
    public static String ITEM_CLEAR_CACHE = "清理缓存";
    public static String ITEM_ABOUT = "关于我们";
    public static String ITEM_SETTINGS = "设置";

    public static String ITEM_FEEDBACK = "问题反馈";



    public static String ITEM_CLEAN_INSTALL_PACKAGES = "安装包清理";

    public MenuItemData(String key, int iconRes, String subtitle) {
        this.key = key;
        this.iconRes = iconRes;
        this.subtitle = subtitle;
    }

    /**
     * Leaves subtitle null; a row built from it shows empty subtitle text.
     */
    public MenuItemData(String key, int iconRes) {
        this.key = key;
        this.iconRes = iconRes;
    }

    public String key;
    public int iconRes;
    public String subtitle;
}

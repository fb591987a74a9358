/*
 * A holder for one tab's key, title and two icon resource ids, with no setters. The key constants
 * are compared by value with equals in HomeTabView.setSelect.
 */
package com.example.gamebox.ui.tab;

public class TabItemInfo {
    private String key;
    private String title;
    private int iconRes;
    private int selectedIconRes;

    public static String homeKey = "home";
    public static String categoryKey = "video";

    public static String myKey = "my";


    public TabItemInfo(String key, String title, int iconRes, int selectedIconRes) {
        this.key = key;
        this.title = title;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }
}

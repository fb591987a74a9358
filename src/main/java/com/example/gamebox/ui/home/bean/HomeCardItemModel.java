/*
 * Serializable bean for one entry inside a home card, filled by fastjson from a body's items
 * array, with an optional list of labels.
 */
package com.example.gamebox.ui.home.bean;

import java.io.Serializable;
import java.util.List;

public class HomeCardItemModel implements Serializable {
    public String id;
    public String describe;
    public String name;
    public List<Label> label;
    public String appPackageName;
    public String appVersionCode;
    public String appVersionName;
    public String appDownloadUrl;
    public String jumpUrl;
    public String imageUrl;
    public static class Label implements Serializable {
        public String id;
        public String name;
    }

    /**
     * Returns the first label's name, or null when the label list is null or empty; any later
     * labels are ignored.
     */
    public String innerGetLabelName() {
        if (label != null && label.size() > 0) {
            return label.get(0).name;
        }
        return null;
    }
}

/*
 * Serializable description of an upgrade offer: dialog texts and styling, whether the upgrade is
 * forced, and the APK download URL with its expected MD5.
 */
package com.example.basebusinissuilib.appupgrade;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppUpgradeInfo implements Serializable {

    public String title;
    public String description;
    public Integer themeColor;
    public Drawable actionBtnDrawable;
    public Drawable topImageDrawable;
    public boolean isForceUpgrade;
    public String lastVersionName;
    public String downloadUrl;
    public String fileMd5;
}

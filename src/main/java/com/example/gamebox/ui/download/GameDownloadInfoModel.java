/*
 * Serializable record of one downloaded game, stored in download history and bound by the download
 * list. It does not override equals, so list removal matches by identity. donwload_url is the key
 * for cancelling downloads and for finding the APK and temp files.
 */
package com.example.gamebox.ui.download;

import java.io.Serializable;

public class GameDownloadInfoModel implements Serializable {

    public String id;

    public String name;

    public String donwload_url;

    public String icon;

    public String appPackageName;

    public boolean isH5;

    public String file_size;

    public GameDownloadInfoModel() {

    }

    public GameDownloadInfoModel(String id, String name, String donwload_url, String icon, String appPackageName, boolean isH5,String file_size) {
        this.id = id;
        this.name = name;
        this.donwload_url = donwload_url;
        this.icon = icon;
        this.appPackageName = appPackageName;
        this.isH5 = isH5;
        this.file_size = file_size;
    }
}

/*
 * Event that DownloadTask posts after a download when PackageNameResolver returns a package name,
 * tying that name to the game id and URL.
 */
package com.example.gamebox.ui.download.event;

import java.io.Serializable;

public class ApkInfoEvent implements Serializable {
    public String id;
    public String downloadUrl;
    public String updatePackageName;

    public ApkInfoEvent(String id, String downloadUrl, String updatePackageName) {
        this.id = id;
        this.downloadUrl = downloadUrl;
        this.updatePackageName = updatePackageName;
    }
}

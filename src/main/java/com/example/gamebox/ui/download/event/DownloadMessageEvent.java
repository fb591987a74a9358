/*
 * Status update for one download, keyed by its URL, that DownloadTask posts on the EventBus;
 * progress is a percent from 0 to 100, and only SUCCESS events fill in filePath and
 * updatePackageName, the latter possibly still null.
 */
package com.example.gamebox.ui.download.event;

import com.example.gamebox.ui.download.util.DownloadStatus;

import java.io.Serializable;

public class DownloadMessageEvent implements Serializable {
    public DownloadStatus status;
    public String downloadUrl;
    public int progress = 0;
    public String filePath = null;
    public String updatePackageName;

    public DownloadMessageEvent(DownloadStatus status, int progress, String downloadUrl, String filePath, String updatePackageName) {
        this.status = status;
        this.progress = progress;
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.updatePackageName = updatePackageName;
    }
}

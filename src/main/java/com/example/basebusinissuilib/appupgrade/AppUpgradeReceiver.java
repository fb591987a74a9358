/*
 * Listens for system DownloadManager broadcasts and installs the upgrade APK once the download
 * UpgradeManager tracks has finished successfully and passed its MD5 check.
 */
package com.example.basebusinissuilib.appupgrade;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppUpgradeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Notification clicks pass this filter but never reach installation, because the inner
        // check also requires ACTION_DOWNLOAD_COMPLETE.
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()) && !DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The value is -1 when the broadcast carries no id, and downloads this app did not start
        // are skipped by isTrackingDownload.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadId != -1) {
            if (UpgradeManager.getInstance().isTrackingDownload(downloadId)) {
                if ((DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()) && UpgradeManager.getInstance().queryDownloadStatus(downloadManager, downloadId) == DownloadManager.STATUS_SUCCESSFUL)
                        && UpgradeManager.getInstance().isDownloadedFileValid(downloadId)) {
                    Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
                    UpgradeManager.installApk(uri);
                }
            }
        }
    }
}

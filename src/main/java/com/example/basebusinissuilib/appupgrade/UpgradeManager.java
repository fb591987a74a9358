/*
 * Drives the in-app upgrade as a process-wide singleton. checkUpgrade verifies any earlier APK off
 * the main thread through CheckFileTask, then InstallTask either installs that file or calls
 * startDownload. startDownload hands the APK to the system DownloadManager and remembers the one
 * download it tracks in downloadTask and downloadInfo. AppUpgradeReceiver later consults these
 * through isTrackingDownload and isDownloadedFileValid. Non-forced dialogs are throttled to about
 * once an hour by a timestamp kept in SharedPreferences.
 */
package com.example.basebusinissuilib.appupgrade;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.example.basebusinissuilib.toast.ToastUtil;
import com.example.foundationlib.app.AppContext;
import com.example.foundationlib.util.AppInfoUtils;
import com.example.foundationlib.util.ThreadUtils;
import com.example.foundationlib.util.UrlHashUtil;

import java.io.File;

public class UpgradeManager {

    private volatile static UpgradeManager instance;

    public static class DownloadTask {
        public DownloadTask(String lastVersionName, long downloadId) {
            this.downloadId = downloadId;
        }

        public long downloadId = -1;
    }

    /**
     * The single tracked download, or null for none; it is cleared when the download has failed or
     * vanished, or when its file fails the MD5 check.
     */
    private DownloadTask downloadTask;

    /**
     * The info the tracked download was started with, read for its expected MD5 when the download
     * completes.
     */
    private AppUpgradeInfo downloadInfo;

    /**
     * The same URL always gives the same name, so startDownload saves to the path that
     * findDownloadedFile later checks.
     */
    private String fileNameFor(String url) {
        String fileName = UrlHashUtil.hashString(url) + ".apk";
        return fileName;
    }

    public static UpgradeManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager();
                }
            }
        }
        return instance;
    }

    /**
     * NEW_TASK is needed because the application context is not an Activity, and the grant flags
     * let the installer open a content URI. Failures are printed, not thrown.
     */
    public static void installApk(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            AppContext.getContext().startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void installFile(File file) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(AppContext.getContext(), AppContext.getContext().getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        installApk(uri);
    }

    public void checkUpgrade(AppUpgradeInfo info) {
        ThreadUtils.runOnWorkThread(new CheckFileTask(this, info));
    }

    /**
     * Returns the earlier download only when it is a regular file whose MD5 equals fileMd5.
     * Without an expected MD5 it returns null, so InstallTask downloads again.
     */
    final File findDownloadedFile(AppUpgradeInfo info) {
        if (info.fileMd5 == null) {
            return null;
        }
        String fileName = fileNameFor(info.downloadUrl);
        String filePath = AppContext.context.getExternalFilesDir("apk_download").getAbsolutePath() + "/" + fileName;
        File file = new File(filePath);
        return file.isFile() && file.exists() && info.fileMd5.equals(UrlHashUtil.getFileMd5(file)) ? file : null;
    }

    final void startDownload(AppUpgradeInfo info) {
        Context context = AppContext.getContext();
        DownloadManager mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (mDownloadManager == null) {
            return;
        }
        if (downloadTask != null) {
            // 判断已有任务是否仍然有效
            if (downloadTask.downloadId > 0) {
                int status = UpgradeManager.getInstance().queryDownloadStatus(mDownloadManager, downloadTask.downloadId);
                if (status > 0 && status != DownloadManager.STATUS_FAILED) {
                } else {
                    // 标志删除该任务
                    downloadTask = null;
                }
            }
        }
        String downloadUrl = info.downloadUrl;
        String lastVersionName = info.lastVersionName;
        if (downloadTask == null) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            request.setTitle(AppInfoUtils.getAppName());
            request.setMimeType("application/vnd.android.package-archive");
            // 通知栏可显
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(context, "apk_download", fileNameFor(downloadUrl));
            long downloadId = mDownloadManager.enqueue(request);
            downloadTask = new DownloadTask(lastVersionName, downloadId);
            downloadInfo = info;
            ToastUtil.show("后台正在下载，请稍后...");
        }
        // 判断任务状态
        int rawStatus = queryDownloadStatus(mDownloadManager, downloadTask.downloadId);
        // Pending, running and paused only notify the user, while FAILED and -1 fall through to
        // default and do nothing.
        switch (rawStatus) {
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
            case DownloadManager.STATUS_PAUSED:
                ToastUtil.show("下载中，请至后台查看进度");
                return;
            case DownloadManager.STATUS_SUCCESSFUL:
                long completedId = downloadTask.downloadId;
                // A mismatch here also clears the tracked task, so the next call starts a fresh
                // download.
                if (!isDownloadedFileValid(completedId)) {
                    return;
                }
                Uri uri = mDownloadManager.getUriForDownloadedFile(completedId);
                try {
                    // Opens and closes the URI once before installing; any error from this probe
                    // is ignored.
                    context.getContentResolver().openFileDescriptor(uri, "r").close();
                } catch (Throwable throwable) {
                }
                installApk(uri);
                ToastUtil.show("安装包已经下载完成，请至后台安装");
                return;
            default:
                break;
        }
    }

    /**
     * Reads COLUMN_STATUS for the id, or returns -1 when the query finds no row.
     */
    public int queryDownloadStatus(DownloadManager downloadManager, long downloadId) {
        int downloadStatus = -1;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        try (Cursor c = downloadManager.query(query);) {
            if (c.moveToFirst()) {
                int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                downloadStatus = c.getInt(columnIndex);
                return downloadStatus;
            }
        }
        return downloadStatus;
    }

    public boolean isTrackingDownload(long downloadId) {
        return downloadTask != null && downloadTask.downloadId == downloadId;
    }

    /**
     * Checks fileMd5 for null first because findDownloadedFile returns null without an MD5, so an
     * absent checksum counts as valid. A mismatch clears both tracking fields.
     */
    final boolean isDownloadedFileValid(long downloadId) {
        AppUpgradeInfo info = downloadInfo;
        if (!isTrackingDownload(downloadId) || info == null) {
            return false;
        }
        if (info.fileMd5 == null || findDownloadedFile(info) != null) {
            return true;
        }
        downloadTask = null;
        downloadInfo = null;
        return false;
    }

    private synchronized void saveDialogTime() {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("app_upgrade_sp_name",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("key_last_show_dialog_time", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * With nothing stored the default 0 makes this true. Example: a stored 1,000,000 and a current
     * 3,000,000 differ by 2,000,000 < 3,600,000, so the result is false.
     */
    public synchronized boolean shouldShowDialog() {
        SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("app_upgrade_sp_name", Activity.MODE_PRIVATE);
        long lastTime = sharedPreferences.getLong("key_last_show_dialog_time", 0);
        return System.currentTimeMillis() - lastTime >= 3600 * 1000;
    }

    public boolean showUpgradeDialog(Activity activity, AppUpgradeInfo upgradeInfo, boolean checkDisplayImmed) {
        if (activity == null) {
            return false;
        }
        if (TextUtils.isEmpty(upgradeInfo.title) || TextUtils.isEmpty(upgradeInfo.downloadUrl)) {
            return false;
        }
        // Because the dialog's show ignores exceptions, isShowing decides success, and the
        // timestamp is saved only for a dialog that actually appeared.
        if (checkDisplayImmed || upgradeInfo.isForceUpgrade || UpgradeManager.getInstance().shouldShowDialog()) {
            UpgradeDialog dialog = new UpgradeDialog(activity, upgradeInfo);
            dialog.show();
            if (!dialog.isShowing()) {
                return false;
            }
            saveDialogTime();
            return true;
        }
        return false;
    }

}

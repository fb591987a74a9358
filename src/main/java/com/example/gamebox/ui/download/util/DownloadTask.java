/*
 * Runnable that drives one ApkDownloader for one game and turns its callbacks into EventBus
 * events. Construction already posts a DOWNLOADING event at 0. run then creates the downloader and
 * maps its cancel, progress, error and success callbacks to DownloadMessageEvent statuses; after
 * each of the three finishing callbacks it hands the URL to GameDownloadManager.cancelDownload.
 * cancel may come from any thread, before or during run.
 */
package com.example.gamebox.ui.download.util;

import android.text.TextUtils;

import com.example.gamebox.ui.download.DownloadCompleteDialogHelper;
import com.example.gamebox.ui.download.GameDownloadInfoModel;
import com.example.gamebox.ui.download.event.ApkInfoEvent;
import com.example.gamebox.ui.download.event.DownloadMessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 下载器<br>
 * 功能：1.下载器一个实例对于一个downloadUrl
 *      2.下载器可以cancel, 下载完毕不可
 */
public class DownloadTask implements Runnable{
    public GameDownloadInfoModel gameInfo;
    public String downloadUrl;
    /**
     * Volatile because cancel reads it from another thread while run assigns it.
     */
    private volatile ApkDownloader downloader;
    private volatile boolean cancelled;
    /**
     * Holds -1 only until the constructor sets it to 0; after that it keeps the last reported
     * percent.
     */
    private int progress = -1;
    public DownloadTask(GameDownloadInfoModel gameInfo){
        this.gameInfo = gameInfo;
        this.downloadUrl = gameInfo.donwload_url;
        EventBus.getDefault().post(new DownloadMessageEvent(DownloadStatus.DOWNLOADING, 0, this.downloadUrl, null, null));
        progress = 0;
    }

    public void cancel(){
        cancelled = true;
        if(downloader != null) downloader.cancel();
    }

    /**
     *
     * @return 0：开始了， 1-100： 下载进度
     */
    public int getProgress(){
        return this.progress;
    }

    @Override
    public void run() {
        // A task cancelled before it runs posts Cancel but does not call
        // GameDownloadManager.cancelDownload.
        if(cancelled){
            EventBus.getDefault().post(new DownloadMessageEvent(DownloadStatus.Cancel, 0, this.downloadUrl, null, null));
            return;
        }
        downloader = new ApkDownloader();
        // A cancel that came after the check above reaches the new downloader too.
        if(cancelled) downloader.cancel();
        downloader.download(downloadUrl, new ApkDownloader.DownloadListener() {
            @Override
            public void onCancelled() {
                EventBus.getDefault().post(new DownloadMessageEvent(DownloadStatus.Cancel, 0, DownloadTask.this.downloadUrl, null, null));
                GameDownloadManager.cancelDownload(downloadUrl);
            }

            @Override
            public void onProgress(int progress) {
                DownloadTask.this.progress = progress;
                EventBus.getDefault().post(new DownloadMessageEvent(DownloadStatus.DOWNLOADING, progress, DownloadTask.this.downloadUrl, null, null));
            }

            @Override
            public void onError(Exception ex) {
                EventBus.getDefault().post(new DownloadMessageEvent(DownloadStatus.ERROR, 0, DownloadTask.this.downloadUrl, null, null));
                GameDownloadManager.cancelDownload(downloadUrl);
            }

            @Override
            public void onSuccess(File file) {
                // Non-null only when the server's package name was missing or incomplete and the
                // APK's own name replaced it; only then is an ApkInfoEvent sent.
                String updatePackageName = PackageNameResolver.resolvePackageName(gameInfo, file.getAbsolutePath());
                EventBus.getDefault().post(new DownloadMessageEvent(DownloadStatus.SUCCESS, 100, DownloadTask.this.downloadUrl, file.getAbsolutePath(), updatePackageName));
                if(!TextUtils.isEmpty(updatePackageName)){
                    EventBus.getDefault().post(new ApkInfoEvent(gameInfo.id, gameInfo.donwload_url, updatePackageName));
                }
                GameDownloadManager.cancelDownload(downloadUrl);
                // The install dialog appears only when nothing subscribes to DownloadMessageEvent;
                // otherwise the subscriber gets the SUCCESS event posted above.
                if (EventBus.getDefault().hasSubscriberForEvent(DownloadMessageEvent.class)) {
                    return;
                }
                DownloadCompleteDialogHelper.getInstance().showInstallDialog(gameInfo, file.getAbsolutePath());
            }
        });
    }
}

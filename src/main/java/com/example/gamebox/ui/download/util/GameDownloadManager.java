/*
 * Tracks running APK downloads in a map keyed by download URL and runs each one on a fixed pool of
 * six threads. Every method is synchronized on the class, so the size check, the duplicate check
 * and the insert in startDownload happen as one step. cancelDownload removes the entry before
 * cancelling the task.
 */
package com.example.gamebox.ui.download.util;

import android.text.TextUtils;

import com.example.basebusinissuilib.toast.ToastUtil;
import com.example.gamebox.ui.download.GameDownloadInfoModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GameDownloadManager {
    /**
     * Six threads match the limit of six tracked tasks in startDownload, so a task that has been
     * accepted never waits in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(6);
    private static final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    public static synchronized int getProgress(String downloadUrl){
        DownloadTask downloadTask = tasks.get(downloadUrl);
        if(downloadTask != null){
            return downloadTask.getProgress();
        }
        // Returns -1 when the URL has no tracked task.
        return -1;
    }

    public static synchronized boolean isDownloading(String downloadUrl){
        DownloadTask task = tasks.get(downloadUrl);
        return task != null;
    }

    // Whether the temp file name belongs to a running download
    public static synchronized boolean isTempFileActive(String tempFile){
        for(String url : tasks.keySet()){
            // Each tracked URL is turned into its temp-file name, and the names are compared. A
            // null name is never active.
            if(tempFile != null && tempFile.equals(ApkDownloader.getTempFileName(url))){
                return true;
            }
        }
        return false;
    }

    public static synchronized boolean startDownload(GameDownloadInfoModel downloadInfo){
        // The limit is checked before the input, so when six tasks are tracked even invalid input
        // shows the toast.
        if(tasks.size() >= 6){
            ToastUtil.show("当前下载任务过多，请稍后下载");
            return false;
        }
        if(downloadInfo == null || TextUtils.isEmpty(downloadInfo.donwload_url)) return false;
        DownloadTask task = tasks.get(downloadInfo.donwload_url);
        // A URL that already has a task is not started again, and the call returns false.
        if(task != null) return false;
        task = new DownloadTask(downloadInfo);
        tasks.put(downloadInfo.donwload_url, task);
        executor.submit(task);
        return true;
    }

    public static synchronized void cancelDownload(String downloadUrl){
        DownloadTask downloadTask = tasks.get(downloadUrl);
        if(downloadTask != null){
            // The entry is removed before cancel, so isDownloading is false as soon as this call
            // returns.
            tasks.remove(downloadUrl);
            downloadTask.cancel();
        }
    }
}

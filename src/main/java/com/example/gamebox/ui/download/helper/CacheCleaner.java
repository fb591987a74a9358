/*
 * Asks the user to confirm, then clears the download directory on a worker thread and reports back
 * on the main thread. The loading dialog is built up front but shown only after the positive
 * button is pressed. File work runs through ThreadUtils.runOnWorkThread, while the dismissal,
 * toast and listener call are posted back with runOnMainThread because they touch the UI.
 * CleanListener gets onCleared once cleaning ends, or onCancel from the negative button.
 */
package com.example.gamebox.ui.download.helper;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.example.basebusinissuilib.loading.LoadingDialog;
import com.example.basebusinissuilib.toast.ToastUtil;
import com.example.foundationlib.util.ThreadUtils;
import com.example.gamebox.ui.download.util.ApkDownloader;
import com.example.gamebox.ui.download.util.GameDownloadManager;

import java.io.File;

public class CacheCleaner {
    public static void showClearDialog(Context context, final CleanListener cleanListener){
        final LoadingDialog.Builder loadingBuilder = new LoadingDialog.Builder(context);
        loadingBuilder.setMessage("清理中...");
        final LoadingDialog loadingDialog = loadingBuilder.build();
        new AlertDialog.Builder(context).setTitle("清理确认").setMessage("确认删除已下载的安装包？")
                .setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        loadingDialog.show();
                        ThreadUtils.runOnWorkThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any exception is printed and swallowed, so the dialog is still
                                // dismissed and onCleared still fires even if deletion stopped
                                // part-way.
                                try {
                                    deleteDownloadedFiles();
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ThreadUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog.dismiss();
                                        ToastUtil.show("清理完成");
                                        if(cleanListener != null) {
                                            cleanListener.onCleared();
                                        }
                                    }
                                });
                            }
                        });

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This is the only place onCancel is called, and the listener may be null.
                if(cleanListener != null) cleanListener.onCancel();
            }
        }).create().show();
    }

    // Deletes downloaded apks and temp files of downloads that are no longer running
    private static void deleteDownloadedFiles(){
        File dir = new File(ApkDownloader.downloadDir);
        if(!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error, so that case is treated like an empty directory.
        if(files == null) return;
        for(int i = 0; i < files.length; i++){
            File file = files[i];
            if(!file.exists()) continue;
            // A file is kept only when its name does not end in apkExtension and
            // GameDownloadManager reports it as an active temp file; apkExtension has no dot, so
            // the suffix test matches the .apk names that getApkFileName builds.
            if(file.getName().endsWith(ApkDownloader.apkExtension) || !GameDownloadManager.isTempFileActive(file.getName())){
                file.delete();
            }
        }
    }

    public interface CleanListener {
        void onCleared();

        void onCancel();
    }
}

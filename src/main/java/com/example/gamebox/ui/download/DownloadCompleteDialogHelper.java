/*
 * Shows a dialog that offers to install a game whose download has finished, over the activity
 * currently on top, with at most one such dialog at a time. Each call first records the download
 * in history. It then posts to the main thread, which builds a non-cancelable dialog whose install
 * button hands the file path to AppInstaller. A shared showing flag is set before show and cleared
 * on dismiss, so further calls return early while a dialog is up. A lifecycle observer dismisses
 * the dialog when its activity is destroyed, so the flag is cleared then as well.
 */
package com.example.gamebox.ui.download;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.example.foundationlib.activity.ActivityStackManager;
import com.example.foundationlib.util.AppInstaller;
import com.example.foundationlib.util.ThreadUtils;
import com.example.gamebox.ui.download.helper.DownloadHistory;

public class DownloadCompleteDialogHelper {

    /**
     * Volatile together with the synchronized double check in getInstance, so one instance is
     * created and other threads see it fully built.
     */
    private static volatile DownloadCompleteDialogHelper instance;

    public static DownloadCompleteDialogHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadCompleteDialogHelper.class) {
                if (instance == null) {
                    instance = new DownloadCompleteDialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Read on the calling thread and written on the main thread, hence volatile.
     */
    private volatile boolean showing = false;

    /**
     * History is recorded even when no dialog follows, for example for an empty path or while
     * another dialog is showing.
     */
    public void showInstallDialog(final GameDownloadInfoModel model, final String path) {
        // 添加下载记录，在我的游戏中可以看到下载成功的游戏
        DownloadHistory.addHistory(model);
        if (model == null || showing || TextUtils.isEmpty(path)) {
            return;
        }
        // Building and showing a dialog needs the main thread and a live activity, so the work is
        // posted there from the thread that reports the download.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityStackManager.getTopActivity();
                // showing is checked again here, as a second download's dialog may be queued
                // before the first one shows.
                if (showing || activity == null || activity.isFinishing()) {
                    return;
                }
                // The dialog is not cancelable, so only the two buttons, or its activity's end,
                // can dismiss it and reset showing.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("《" + model.name + "》下载成功啦")
                        .setMessage("您可以现在安装，或者到【我的】-【我的游戏】中安装")
                        .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppInstaller.installFromPath(path);
                            }
                        })
                        .setNegativeButton("待会再说", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Nothing
                            }
                        })
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(final DialogInterface dialog) {
                                showing = false;
                            }
                        })
                        .setCancelable(false).create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        showing = true;
                    }
                });
                // Dismissed with its activity, so showing is cleared when the window goes.
                if (activity instanceof LifecycleOwner) {
                    ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                        @Override
                        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                            if (event == Lifecycle.Event.ON_DESTROY) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                // Set before show() so that a queued second call, which runs on the main thread
                // before onShow fires, already sees the flag.
                showing = true;
                dialog.show();
            }
        });
    }
}

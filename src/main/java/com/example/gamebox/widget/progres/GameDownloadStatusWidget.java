/*
 * Shows one game's download button: a progress bar with either a label (install or open) or a
 * percentage. bindInfo works out the game's state from the app installer, the downloaded-APK check
 * and the download manager, stores it and redraws through updateView. A tap first goes through the
 * privacy dialog; handleAction then recomputes the state and starts a download, opens the download
 * list, installs the APK or opens the game. Download progress arrives as EventBus events matched
 * by download URL. The widget registers itself with EventBus when it is built, so its owner must
 * call onDetach to unregister it.
 */
package com.example.gamebox.widget.progres;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.basebusinissuilib.privacy.PrivacyDialogHelper;
import com.example.basebusinissuilib.toast.ToastUtil;
import com.example.foundationlib.util.AppInstaller;
import com.example.gamebox.R;
import com.example.gamebox.ui.download.GameDownLoadListActivity;
import com.example.gamebox.ui.download.GameDownloadInfoModel;
import com.example.gamebox.ui.download.helper.DownloadApi;
import com.example.gamebox.ui.download.helper.DownloadHistory;
import com.example.gamebox.ui.download.event.DownloadMessageEvent;
import com.example.gamebox.ui.download.util.ApkDownloader;
import com.example.gamebox.ui.download.util.GameDownloadManager;
import com.example.gamebox.ui.download.util.DownloadStatus;

import app.router.UrlRouter;

import analytics.page.stats.PageStatistics;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏状态
 */

public class GameDownloadStatusWidget extends FrameLayout {

    private View actionView;
    private ProgressBar progressBar;
    private TextView statusText;
    private TextView progressText;
    /**
     * Set only by bindInfo and null until then; while it is null, clicks and download events are
     * ignored.
     */
    private GameDownloadInfoModel downloadInfo;

    // 0: 未下载, 1: 下载中, 2: 已下载待安装, 3: 已安装或H5
    private int downloadStatus = 0;

    /**
     * Delegates to the two-argument constructor, so init runs only once.
     */
    public GameDownloadStatusWidget(@NonNull Context context) {
        this(context, null);
    }

    public GameDownloadStatusWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The widget registers with EventBus here, before the views are looked up, and it stays
     * registered until onDetach.
     */
    private void init() {
        EventBus.getDefault().register(this);
        LayoutInflater.from(getContext()).inflate(R.layout.game_download_status, this, true);

        progressBar = findViewById(R.id.status_progress);

        statusText = findViewById(R.id.status_text);
        progressText = findViewById(R.id.status_progress_text);
        actionView = findViewById(R.id.status_action);
        actionView.setOnClickListener(v -> onActionClicked());

        // setProgress(0) writes "0%" into the percent text. updateView(0) then fills the bar to
        // 100 and shows the install label with no size, because downloadInfo is still null.
        setProgress(0);
        updateView(0);

    }

    /**
     * The real action runs only after the user agrees in the privacy dialog; refusing leaves
     * everything unchanged.
     */
    private void onActionClicked() {
        PrivacyDialogHelper.showPrivacyDialog(getContext(), new PrivacyDialogHelper.PrivacyCallback() {
            @Override
            public void onAgreed() {
                // 用户同意协议后，执行原操作
                handleAction();
            }

            @Override
            public void onRefused() {
                // 用户拒绝协议，什么也不做
            }
        });

    }

    /**
     * The state is recomputed through bindInfo rather than taken from downloadStatus, so a change
     * since the last bind is picked up. For example, a package installed meanwhile gives 3 and the
     * app is launched. The view is redrawn as a side effect.
     */
    private void handleAction() {
        // Without a download URL no branch can act, so H5 games also need a URL here.
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.donwload_url)) {
            return;
        }
        int status = bindInfo(downloadInfo);
        if (status == 0 || status == -1) {
            // History, analytics and the server download request are recorded only when the
            // download manager accepts the start.
            if (GameDownloadManager.startDownload(downloadInfo)) {
                DownloadHistory.addHistory(downloadInfo);
                Map<String, Object> data = new HashMap<>();
                data.put("downLoadUrl", downloadInfo.donwload_url);
                data.put("gameId", downloadInfo.id);
                data.put("gameName", downloadInfo.name);
                data.put("appPackageName", downloadInfo.appPackageName);
                PageStatistics.onEvent("click_downLoad_apk", data);
                DownloadApi.requestDownload(downloadInfo.id);
            }
        } else if (status == 1) {
            // With the default shouldShowFileSize, a tap during a download opens the download
            // list. A subclass that returns false makes that tap do nothing.
            if (shouldShowFileSize()) {
                DownloadHistory.addHistory(downloadInfo);
                GameDownLoadListActivity.toDownLoadHistoryActivity(getContext());
            }
        } else if (status == 2) {
            DownloadHistory.addHistory(downloadInfo);
            // The APK path is derived from the download URL, the same key isDownloaded checks in
            // bindInfo.
            AppInstaller.installFromPath(ApkDownloader.getApkPath(downloadInfo.donwload_url));
        } else if (status == 3) {
            if (downloadInfo.isH5) {
                DownloadApi.requestDownload(downloadInfo.id);
                UrlRouter.openUrl(getContext(), downloadInfo.donwload_url);
            } else {
                AppInstaller.launchApp(getContext(), downloadInfo.appPackageName);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("downLoadUrl", downloadInfo.donwload_url);
            data.put("gameId", downloadInfo.id);
            data.put("gameName", downloadInfo.name);
            data.put("appPackageName", downloadInfo.appPackageName);
            data.put("isH5", downloadInfo.isH5);
            PageStatistics.onEvent("click_open_game", data);
            DownloadHistory.addHistory(downloadInfo);
        }
    }

    /**
     * Returns the size in full-width brackets, e.g. file_size "85M" gives "（85M）". It returns an
     * empty string when sizes are turned off, when the APK is already downloaded (the tap will
     * install) or when no size is known.
     */
    private String getFileSizeShow() {
        if (!shouldShowFileSize()) {
            return "";
        }
        if (downloadInfo != null && ApkDownloader.isDownloaded(downloadInfo.donwload_url)) { // 已下载了，应该进入安装
            return "";
        } else if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.file_size)) {
            return "（" + downloadInfo.file_size + "）";
        } else {
            return "";
        }
    }

    /**
     * Maps a state code to the look of the button. States 0, 2 and -1 share the install look, 1
     * shows the percentage and 3 shows open. Any other code leaves the views as they are.
     */
    private void updateView(int status) {
        if (status == 0 || status == 2 || status == -1) {
            progressBar.setProgress(100);
            statusText.setVisibility(VISIBLE);
            statusText.setText("安装" + getFileSizeShow());
            progressText.setVisibility(GONE);
        } else if (status == 1) {
            statusText.setVisibility(GONE);
            progressText.setVisibility(VISIBLE);

            // Without bound info the percent text and bar keep their last values. A negative
            // progress from the manager is shown as 0.
            if (downloadInfo != null) {
                int progress = GameDownloadManager.getProgress(downloadInfo.donwload_url);
                if (progress >= 0) {
                    setProgress(progress);
                } else {
                    setProgress(0);
                }
            }
        } else if (status == 3) {
            progressBar.setProgress(100);
            statusText.setVisibility(VISIBLE);
            statusText.setText("打开");
            progressText.setVisibility(GONE);
        }
    }

    /**
     * Goes through the same click listener, so the privacy dialog still comes first.
     */
    public void clickAction() {
        actionView.performClick();
    }

    /**
     * The only unregister apart from rebind's brief cycle; without it, EventBus keeps a reference
     * to this widget.
     */
    public void onDetach() {
        EventBus.getDefault().unregister(this);

    }

    /**
     * Does nothing, not even registering, until bindInfo has been given non-null info.
     * Unregistering first stops register from failing when the widget is still registered; any
     * exception from the pair is swallowed.
     */
    public void rebind() {
        if (downloadInfo != null) {
            bindInfo(downloadInfo);
            try {
                EventBus.getDefault().unregister(GameDownloadStatusWidget.this);
                EventBus.getDefault().register(GameDownloadStatusWidget.this);
            } catch (Exception e) {

            }
        }
    }

    /**
     * The checks run in priority order. An H5 game or an installed package gives 3, even if an APK
     * is also downloaded. Otherwise a downloaded APK gives 2, an active download gives 1 and
     * anything else gives 0. A null info returns 0 and leaves the bound info and the view as they
     * were.
     */
    public int bindInfo(GameDownloadInfoModel info) {
        if (info == null) {
            return 0;
        }
        this.downloadInfo = info;

        if (info.isH5 || AppInstaller.isPackageInstalled(info.appPackageName)) {
            downloadStatus = 3;
        } else if (ApkDownloader.isDownloaded(downloadInfo.donwload_url)) {
            downloadStatus = 2;
        } else if (GameDownloadManager.isDownloading(downloadInfo.donwload_url)) {
            downloadStatus = 1;
        } else {
            downloadStatus = 0;
        }
        updateView(downloadStatus);
        return downloadStatus;
    }

    /**
     * Runs on the main thread, so it can touch the views. It redraws only the views and does not
     * update downloadStatus; the next click recomputes that.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(DownloadMessageEvent event) {
        if (downloadInfo == null || event == null) {
            return;
        }

        // Events for other download URLs are ignored, which lets many widgets listen at once.
        if (downloadInfo.donwload_url != null && downloadInfo.donwload_url.equals(event.downloadUrl)) {
            if (event.status == DownloadStatus.DOWNLOADING) {
                setProgress(event.progress);
                updateView(1);
            } else if (event.status == DownloadStatus.Cancel) {
                updateView(0);
            } else if (event.status == DownloadStatus.SUCCESS) {
                // On success the install look is shown and installation starts straight away from
                // the event's file path.
                updateView(2);
                AppInstaller.installFromPath(event.filePath);
            } else if (event.status == DownloadStatus.ERROR) {
                updateView(0);
                // 下载失败
                ToastUtil.show("哎呀！安装失败了");
            }

            // A changed package name is stored for any matching event, so later installed checks
            // in bindInfo use the new name.
            if (!TextUtils.isEmpty(event.updatePackageName)) {
                downloadInfo.appPackageName = event.updatePackageName;
            }
        }

    }


    /**
     * Updates the bar and the percent text together, e.g. 42 gives "42%". The text is visible only
     * in state 1.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }

    /**
     * Hook for subclasses: it controls both the size suffix on the install label and whether a tap
     * during a download opens the download list.
     */
    protected boolean shouldShowFileSize() {
        return true;
    }


}

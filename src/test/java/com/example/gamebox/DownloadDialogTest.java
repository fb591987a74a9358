/*
 * Starts a download directly through GameDownloadManager with no game page open. It expects a
 * success dialog naming the game, an install request from its install button, and the game at the
 * head of the download history.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.gamebox.ui.download.GameDownloadInfoModel;
import com.example.gamebox.ui.download.helper.DownloadHistory;
import com.example.gamebox.ui.download.util.GameDownloadManager;

import org.junit.Test;

public class DownloadDialogTest extends AppTest {
    @Test
    public void aDownloadNoPageFollowsOffersInstallInADialog() {
        startAndAgree();
        String url = phone.server.url() + "/files/games/1005.apk";
        // The URL points at the test server's APK for game 1005.
        GameDownloadManager.startDownload(new GameDownloadInfoModel("1005", "暗夜骑士", url, null, "com.example.sample.game", false, "1.2M"));
        phone.waitFor(1500);
        assertTrue(shows("《暗夜骑士》下载成功啦"));
        phone.tap("立即安装");
        assertInstallerAsked();
        assertEquals("暗夜骑士", DownloadHistory.getHistory().get(0).name);
    }
}

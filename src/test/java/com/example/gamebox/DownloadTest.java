/*
 * Follows a full install: the game page's install button downloads the APK while showing a
 * percentage, then asks the installer through the app's file provider. The server counts one
 * download and takes the APK's package name. The My games list then shows the game, and deleting
 * it removes both the file and its history entry.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.gamebox.ui.download.GameDownLoadListActivity;
import com.example.gamebox.ui.download.GameDownloadInfoModel;
import com.example.gamebox.ui.download.helper.DownloadHistory;
import com.example.gamebox.ui.download.util.ApkDownloader;

import org.junit.Test;

import java.io.File;

public class DownloadTest extends AppTest {
    @Test
    public void installDownloadsReportsAndStartsTheInstallerThenMyGamesDeletes() {
        startAndAgree();
        openGame("1002");
        phone.tap("status_action");
        // The progress rises while the file arrives.
        int progress = 0;
        // Polls every 50 ms for up to 40 tries, about two seconds, until a value strictly between
        // 0 and 100 is read; 0 means not yet started and 100 means already done.
        for (int i = 0; i < 40 && (progress == 0 || progress == 100); i++) {
            phone.waitFor(50);
            progress = Integer.parseInt(text("status_progress_text").replace("%", ""));
        }
        assertTrue(progress > 0 && progress < 100);
        phone.waitFor(1500);
        String url = phone.server.url() + "/files/games/1002.apk";
        assertTrue(ApkDownloader.isDownloaded(url));
        assertInstallerAsked();
        // The install intent must carry a content URI from the app's own file provider.
        assertEquals("com.example.gamebox.fileprovider", phone.outside.getData().getAuthority());
        // Exactly one download of game 1002 is counted on the server.
        assertEquals(Integer.valueOf(1), phone.server.downloads.get("1002"));
        // The APK's package name replaces the incomplete one the server had.
        assertEquals("com.example.sample.game", phone.server.games.getJSONObject(1).getString("package"));

        phone.back();
        phone.tap("我的");
        phone.tap("我的游戏");
        assertTrue(phone.top() instanceof GameDownLoadListActivity);
        assertEquals("龙之传说", text("tv_game_name"));
        phone.tap("view_delete_icon");
        // Confirming in the dialog deletes the entry, and the short wait lets the list redraw.
        phone.tap("确认删除");
        phone.waitFor(300);
        assertFalse(shows("tv_game_name"));
        assertFalse(new File(ApkDownloader.getApkPath(url)).exists());
        for (GameDownloadInfoModel game : DownloadHistory.getHistory()) {
            assertFalse("1002".equals(game.id));
        }
    }
}

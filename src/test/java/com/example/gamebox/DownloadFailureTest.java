/*
 * Covers downloads that don't finish. With the server stopped, install fails with a toast and the
 * button returns to its install label. A cancelled download leaves no file and the same label. An
 * error answer for a removed game also fails without asking the installer.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.example.gamebox.ui.download.util.ApkDownloader;
import com.example.gamebox.ui.download.util.GameDownloadManager;

import org.junit.Test;

public class DownloadFailureTest extends AppTest {
    @Test
    public void aFailedOrCancelledDownloadOffersInstallAgain() throws Exception {
        startAndAgree();
        openGame("1003");
        phone.server.stop();
        phone.tap("status_action");
        phone.waitFor(1500);
        assertEquals("哎呀！安装失败了", phone.toast());
        assertEquals("安装（1.2M）", text("status_text"));
        // No outside intent means the installer was never asked.
        assertNull(phone.outside);

        phone.server.restart();
        String url = phone.server.url() + "/files/games/1003.apk";
        phone.tap("status_action");
        // The tap starts a new download at once, so it can be cancelled before it completes.
        assertTrue(GameDownloadManager.isDownloading(url));
        GameDownloadManager.cancelDownload(url);
        phone.waitFor(1500);
        assertFalse(ApkDownloader.isDownloaded(url));
        assertEquals("安装（1.2M）", text("status_text"));
    }

    @Test
    public void aServersErrorAnswerIsNotTakenForTheApk() {
        startAndAgree();
        openGame("1003");
        // Once the game is removed from the server's list, its APK request gets an error answer,
        // which must not be kept as the APK.
        phone.server.games.removeIf(game -> "1003".equals(((JSONObject) game).getString("id")));
        phone.tap("status_action");
        phone.waitFor(1500);
        assertEquals("哎呀！安装失败了", phone.toast());
        assertNull(phone.outside);
    }
}

/*
 * Logs in, plants an empty package file, and walks the settings page. It covers the update check,
 * the package cleanup that removes that file, the about and debug pages showing version 1.0.0, and
 * logout returning the My tab to its logged-out header.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.gamebox.debug.DebugMainActivity;
import com.example.gamebox.ui.about.GameBoxAboutActivity;
import com.example.gamebox.ui.download.util.ApkDownloader;
import com.example.gamebox.ui.my.GameBoxSettingActivity;

import org.junit.Test;

import java.io.File;

import app.session.UserSession;

public class SettingsTest extends AppTest {
    @Test
    public void settingsCheckCleanAboutDebugAndLogout() throws Exception {
        startAndAgree();
        login("13800000000");
        // The file sits where ApkDownloader would put the download of that server URL, so the
        // cleanup below has something to delete.
        File apk = new File(ApkDownloader.getApkPath(phone.server.url() + "/files/games/1001.apk"));
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        phone.tap("我的");
        phone.tap("设置");
        assertEquals(GameBoxSettingActivity.class, phone.top().getClass());
        assertEquals("当前版本：1.0.0", text("subtitleTv"));

        phone.tap("检查更新");
        phone.waitFor(1000);
        assertEquals("已经是最新版本啦！", phone.toast());
        phone.tap("安装包清理");
        // The confirm button is in the dialog, which Phone.find searches first.
        phone.tap("确认删除");
        phone.waitFor(500);
        assertEquals("清理完成", phone.toast());
        assertFalse(apk.exists());

        phone.tap("关于我们");
        assertEquals(GameBoxAboutActivity.class, phone.top().getClass());
        assertEquals("游戏盒 1.0.0", text("about_tv"));
        phone.back();
        phone.tap("调试");
        assertEquals(DebugMainActivity.class, phone.top().getClass());
        assertTrue(text("debug_info_tv").contains("appVersionName=1.0.0"));
        phone.back();

        phone.tap("退出登录");
        // The second tap, with the same text, confirms in the dialog the first one opened.
        phone.tap("退出登录");
        assertFalse(UserSession.isLoggedIn());
        assertTrue(shows("settingLoginTv"));
        phone.back();
        assertEquals("立即登录", text("loginTv"));
    }
}

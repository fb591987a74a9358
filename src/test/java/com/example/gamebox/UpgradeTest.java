/*
 * Sets the server's upgrade answer before each start. It then checks the offered dialog, a
 * download finished through the download manager and handed to the installer, a forced upgrade, a
 * failed check from settings, and an older version not being offered.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.basebusinissuilib.appupgrade.UpgradeDialog;

import org.junit.Test;

public class UpgradeTest extends AppTest {
    @Test
    public void aNewerVersionIsOfferedAtStartDownloadedAndInstalled() throws Exception {
        phone.server.upgrade.put("version_name", "2.0.0");
        startAndAgree();
        assertTrue(dialog() instanceof UpgradeDialog);
        assertEquals("发现新版本 2.0.0", text("appupgrade_title_tv"));
        assertTrue(shows("appupgrade_close_btn"));
        phone.tap("appupgrade_action_btn");
        phone.waitFor(300);
        assertEquals("后台正在下载，请稍后...", phone.toast());
        // Phone.completeDownload copies the file from the request's URL to its destination and
        // broadcasts that the download finished.
        phone.completeDownload();
        assertInstallerAsked();
        // The installer is given a content URI, not a file path.
        assertEquals("content", phone.outside.getData().getScheme());
    }

    @Test
    public void aMinimumVersionAboveTheAppsForcesTheUpgrade() {
        phone.server.upgrade.put("version_name", "2.0.0");
        phone.server.upgrade.put("min_version", "1.5.0");
        startAndAgree();
        assertEquals("您当前的版本过低，需要升级到最新版本才能继续使用哦~", text("appupgrade_title_tv"));
        // A forced upgrade offers no way to close the dialog.
        assertFalse(shows("appupgrade_close_btn"));
    }

    @Test
    public void withoutTheServerCheckingFromSettingsSaysSo() {
        startAndAgree();
        phone.tap("我的");
        phone.tap("设置");
        phone.server.stop();
        phone.tap("检查更新");
        phone.waitFor(1000);
        assertEquals("数据获取失败", phone.toast());
    }

    @Test
    public void anOlderVersionWithATwoDigitPartIsNotOffered() {
        phone.server.upgrade.put("version_name", "0.10.1");
        startAndAgree();
        // 0.10.1 is older than 1.0.0 because its first part, 0, is below 1; the 10 in its second
        // part must not make it look newer.
        assertEquals(null, dialog());
    }
}

/*
 * Drives the My tab with privacy consent first declined. It checks the logged-out header, that the
 * gift-bag entry asks for consent again before opening its page, and that each other entry opens
 * its page.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.basebusinissuilib.privacy.PrivacyDialog;
import com.example.gamebox.ui.download.GameDownLoadListActivity;
import com.example.gamebox.ui.login.GameBoxLoginActivity;
import com.example.gamebox.ui.my.GameBoxSettingActivity;
import com.example.gamebox.ui.welfare.giftbag.WelfareMainActivity;
import com.fenrelio.hybridlib.webview.H5WebViewActivity;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class MyTabTest extends AppTest {
    /**
     * Taps the entry, checks the top activity's exact class, then goes back so the next entry is
     * tapped on the My tab again.
     */
    private void assertOpens(String entry, Class<?> page) {
        phone.tap(entry);
        assertEquals(page, phone.top().getClass());
        phone.back();
    }

    @Test
    public void entriesOpenTheirPagesAndGiftBagsPassThePrivacyCheckFirst() {
        phone.start();
        // Tapped twice because Phone.find searches the showing dialog first, so each tap reaches
        // the id in whichever dialog is up at that moment.
        phone.tap("privacy_cancel_tv");
        phone.tap("privacy_cancel_tv");
        phone.waitFor(1000);
        phone.tap("我的");
        assertEquals("立即登录", text("loginTv"));
        assertEquals("登录立即领取礼包福利", text("loginMsgTv"));

        phone.tap("全部礼包");
        assertTrue(dialog() instanceof PrivacyDialog);
        // Agreeing in that dialog lets the gift-bag tap go on to its page.
        phone.tap("privacy_action_tv");
        assertEquals(WelfareMainActivity.class, phone.top().getClass());
        phone.back();
        assertOpens("我的礼包", GameBoxLoginActivity.class);
        assertOpens("我的游戏", GameDownLoadListActivity.class);
        assertOpens("设置", GameBoxSettingActivity.class);
        assertOpens("问题反馈", H5WebViewActivity.class);
        phone.tap("隐私协议");
        assertEquals("http://cdn.gamebox.example/a.html", shadowOf(((android.webkit.WebView) phone.find("common_webview_view"))).getLastLoadedUrl());
    }
}

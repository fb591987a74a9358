/*
 * Opens hybrid web pages and calls their JavaScript interfaces as a page's script would, checking
 * each plugin's answer. The first test covers events, HTTP requests and bad parameters, file
 * selection from album and camera, upload, routing and closing. A second test receives a gift-bag
 * code, shows it in a dialog and finds it on the game's page.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.gamebox.ui.detail.GameDetailActivity;
import com.example.gamebox.ui.welfare.giftbag.GiftBagDialog;
import com.fenrelio.hybridlib.webview.H5WebViewActivity;

import org.junit.Test;

import java.io.File;

public class WebPageTest extends AppTest {
    /** The answer a page received, from window.onNativeResult(answer). */
    private JSONObject answer(String tag, String method, String request) throws Exception {
        // Phone.callPage returns every script pages received since, joined by spaces, and the last
        // one is parsed.
        return received(phone.callPage(tag, method, request));
    }

    /**
     * Takes the argument of the last onNativeResult( call by skipping that 15-character marker and
     * dropping the final closing parenthesis, so window.onNativeResult({...}) yields {...}.
     */
    private static JSONObject received(String script) {
        return JSON.parseObject(script.substring(script.lastIndexOf("onNativeResult(") + 15, script.length() - 1));
    }

    @Test
    public void theUserAgreementOpensAPageWhosePluginsAnswerIt() throws Exception {
        startAndAgree();
        phone.tap("我的");
        phone.tap("用户协议");
        assertTrue(phone.top() instanceof H5WebViewActivity);
        assertEquals("http://cdn.gamebox.example/b.html", shadowOf((WebView) phone.find("common_webview_view")).getLastLoadedUrl());

        // k1 registers the listener, and the sendEvent answer comes back under k1, the listener's
        // key, not under k2.
        phone.callPage("XEvent", "addEvent", "{\"requestKey\":\"k1\",\"data\":{\"eventName\":\"e1\"}}");
        JSONObject event = answer("XEvent", "sendEvent", "{\"requestKey\":\"k2\",\"data\":{\"eventName\":\"e1\",\"eventData\":{\"x\":1}}}");
        assertEquals("k1", event.getString("requestKey"));
        assertEquals(1, JSON.parseObject(event.getString("data")).getJSONObject("eventData").getIntValue("x"));

        JSONObject http = answer("HttpClient", "doHttpRequest", "{\"requestKey\":\"k3\",\"data\":{\"url\":\"" + phone.server.url()
                + "/front/v1/gamebox/category_list\",\"methodType\":\"get\"}}");
        assertEquals("0", http.getString("code"));
        assertEquals("角色扮演", JSON.parseObject(http.getString("data")).getJSONArray("categories").getJSONObject(0).getString("name"));
        JSONObject badUrl = answer("HttpClient", "doHttpRequest", "{\"requestKey\":\"k4\",\"data\":{\"url\":\"nonsense\"}}");
        assertEquals("1", badUrl.getString("code"));
        assertEquals("k4", badUrl.getString("requestKey"));
        // A body that is not JSON, and below a request with no data, both answer "param error".
        JSONObject notJson = answer("HttpClient", "doHttpRequest", "not json");
        assertEquals("param error", notJson.getString("errorMsg"));
        JSONObject noData = answer("Router", "openUrl", "{\"requestKey\":\"k5\"}");
        assertEquals("param error", noData.getString("errorMsg"));
        JSONObject video = answer("FileSelect", "doFileSelect", "{\"requestKey\":\"k8\",\"data\":{\"selectType\":\"video\"}}");
        assertEquals("1", video.getString("code"));
        // The server's icon file serves as the picked picture and as the upload below; the
        // relative path resolves against the working directory.
        File icon = new File("stubs/server/data/files/icon.png").getAbsoluteFile();
        phone.callPage("FileSelect", "doFileSelect", "{\"requestKey\":\"k10\",\"data\":{\"selectType\":\"image\"}}");
        phone.tap("从相册选择");
        // The permission is answered before the album pick intent can start.
        phone.answerPermissions(true);
        // The first answer takes the ACTION_PICK branch and copies the icon into the cache. The
        // second answers the outside app started next, with the same icon.
        phone.answerOutside(icon);
        phone.answerOutside(icon);
        // The selection's answer arrives only after the outside apps answer, so it is read from
        // what pages received rather than from callPage.
        JSONObject image = received(phone.received());
        assertEquals("k10", image.getString("requestKey"));
        File picked = new File(JSON.parseArray(image.getString("data")).getJSONObject(0).getString("filePath"));
        // Equal lengths show that the picked file holds the icon's content.
        assertEquals(icon.length(), picked.length());
        phone.callPage("FileSelect", "doFileSelect", "{\"requestKey\":\"k11\",\"data\":{\"selectType\":\"image\"}}");
        phone.tap("拍照");
        phone.answerPermissions(true);
        // Phone copies the icon to the EXTRA_OUTPUT URI the camera intent carries.
        phone.answerOutside(icon);
        JSONObject photo = received(phone.received());
        assertEquals("k11", photo.getString("requestKey"));
        assertEquals(icon.length(), new File(JSON.parseArray(photo.getString("data")).getJSONObject(0).getString("filePath")).length());

        JSONObject upload = answer("FileUpload", "doFileUpload", "{\"requestKey\":\"k9\",\"data\":{\"files\":[{\"filePath\":\"" + icon.getPath() + "\"}]}}");
        String remote = JSON.parseArray(upload.getString("data")).getJSONObject(0).getString("remoteFileUrl");
        // Uploaded files are served back under /files/uploads/ on the same server.
        assertTrue(remote, remote.startsWith(phone.server.url() + "/files/uploads/"));

        phone.callPage("Router", "openUrl", "{\"requestKey\":\"k6\",\"data\":{\"url\":\"appscheme://wireless/game/gameDetail?gameId=1002\"}}");
        assertEquals("1002", ((GameDetailActivity) phone.top()).getGameId());
        // back closes the detail page, then closeCurrentPage closes the web page, leaving the My
        // tab.
        phone.back();
        phone.callPage("Router", "closeCurrentPage", "{\"requestKey\":\"k7\",\"data\":{}}");
        assertEquals("立即登录", text("loginTv"));
    }

    @Test
    public void aCodeReceivedOnAGiftBagPageShowsAndTheGameFollows() throws Exception {
        startAndAgree();
        login("13800138005");
        openGame("1002");
        phone.tap("礼包");
        phone.tap("龙之传说 新手礼包");
        assertTrue(phone.top() instanceof H5WebViewActivity);
        // Posts the receive request for gift w3 through the page's HttpClient; its data is the
        // code record shown next.
        JSONObject received = answer("HttpClient", "doHttpRequest", "{\"requestKey\":\"r\",\"data\":{\"url\":\"" + phone.server.url()
                + "/front/v1/welfare/receive\",\"methodType\":\"post\",\"params\":{\"id\":\"w3\"}}}");
        JSONObject code = JSON.parseObject(received.getString("data"));
        code.put("btnType", "1");
        phone.callPage("GameBoxBusiness", "showGiftBagDialog", "{\"requestKey\":\"g\",\"data\":" + code + "}");
        assertTrue(dialog() instanceof GiftBagDialog);
        assertEquals("兑换码已领取并复制成功", text("gift_bag_message"));
        assertEquals(code.getString("code"), text("gift_bag_code"));
        // Once the dialog is closed and the web page left, the game page shows the received code.
        phone.tap("gift_bag_negative");
        phone.back();
        assertEquals("兑换码：" + code.getString("code"), text("tv_welfare_desc"));
        assertEquals("立即复制", text("tv_op_btn"));
    }
}

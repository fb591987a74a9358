/*
 * A logged-in user receives a gift bag code through a direct server request, and then the My gift
 * bags page lists it. Copying opens a dialog with the code. That code must match the item's
 * description and land on the system clipboard.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.example.basebusinisslib.http.HttpCallback;
import com.example.basebusinisslib.http.HttpClient;
import com.example.basebusinisslib.http.HttpError;
import com.example.basebusinisslib.http.HttpRequestOption;
import com.example.basebusinisslib.http.HttpResponse;
import com.example.gamebox.ui.welfare.giftbag.GiftBagDialog;

import org.junit.Test;

import java.util.Collections;

public class MyGiftBagTest extends AppTest {
    @Test
    public void myGiftBagsListTheReceivedCodeAndCopyPutsItOnTheClipboard() {
        startAndAgree();
        login("13900000001");
        // A gift-bag page receives a code for the user through the server.
        HttpRequestOption option = new HttpRequestOption();
        option.method = HttpRequestOption.RequestMethodType.POST;
        option.url = phone.server.url() + "/front/v1/welfare/receive";
        // Receives gift bag w3 for the logged-in user; the callbacks ignore the answer, and the
        // following wait gives the request time to finish.
        option.params = Collections.singletonMap("id", "w3");
        HttpClient.getInstance().request(option, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
        phone.waitFor(500);

        phone.tap("我的");
        phone.tap("我的礼包");
        phone.waitFor(1000);
        // Unlike the all-gift-bags page, this page shows its tab layout.
        assertTrue(shows("act_welfare_tablayout"));
        assertEquals("龙之传说 新手礼包", text("title_tv"));
        String desc = text("desc_tv");
        phone.tap("立即复制");
        assertTrue(dialog() instanceof GiftBagDialog);
        String code = text("gift_bag_code");
        // The description is the received code after a fixed prefix.
        assertEquals("兑换码：" + code, desc);
        // Reads the clipboard through the app context to confirm the copy.
        ClipboardManager clipboard = (ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

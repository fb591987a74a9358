/*
 * With the server stopped, the all-gift-bags page shows a retry message in its footer. After the
 * server restarts, tapping that footer loads the gift bags.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GiftBagFooterRetryTest extends AppTest {
    @Test
    public void aFailedPageOffersRetryInTheFooter() throws Exception {
        startAndAgree();
        phone.server.stop();
        phone.tap("我的");
        phone.tap("全部礼包");
        phone.waitFor(1000);
        assertEquals("加载出错了，点击重试", text("footer_info_text_view"));
        phone.server.restart();
        phone.tap("footer_info_text_view");
        phone.waitFor(1000);
        assertTrue(shows("星河远征 新手礼包"));
    }
}

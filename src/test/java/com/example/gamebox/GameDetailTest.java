/*
 * Checks the game detail page. Its fields and tabs come from the server, and the title bar name
 * appears once the body scrolls. An unknown id shows an error view that stays after a retry. The
 * banner opens the gallery with an image counter, and the icon opens it without one. The same page
 * is reused for another game, and gift bags survive a recreate.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.basebusinissuilib.gallery.gallerydetail.GalleryDetailActivity;
import com.example.gamebox.ui.detail.GameDetailActivity;
import com.example.gamebox.ui.detail.GameDetailNestedScrollView;
import com.example.gamebox.ui.detail.bean.GameDetailIntentConfig;

import org.junit.Test;

public class GameDetailTest extends AppTest {
    @Test
    public void detailShowsTheGameItsTabsAndFadesInTheTitleOnScroll() {
        startAndAgree();
        openGame("1006");
        assertEquals("天空之城", text("id_name_tv"));
        assertEquals("厂商：示例游戏工作室", text("id_company_tv"));
        assertEquals("角色扮演", text("id_tag_tv"));
        assertEquals("版号：ISBN 978-7-0010-1006-1", text("tv_isbn"));
        assertTrue(shows("游戏介绍"));
        phone.tap("礼包");
        assertEquals("天空之城 新手礼包", text("tv_welfare_title"));

        View title = phone.top().findViewById(R.id.common_title_bar_title_tv);
        // Before any scroll, the title bar keeps its name invisible.
        assertEquals(View.INVISIBLE, title.getVisibility());
        ((GameDetailNestedScrollView) phone.find("id_scrollview")).scrollTo(0, 400);
        phone.settle();
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("天空之城", text("common_title_bar_title_tv"));
    }

    @Test
    public void anUnknownGameShowsTheErrorViewWhichRetries() {
        startAndAgree();
        openGame("9999");
        assertTrue(shows("id_error_view"));
        assertFalse(shows("id_scrollview"));
        phone.tap("common_error_content");
        phone.waitFor(1000);
        // Game 9999 is still unknown to the server, so the retry ends on the error view again.
        assertTrue(shows("id_error_view"));
    }

    @Test
    public void galleryCountsItsImagesAndATapClosesIt() {
        startAndAgree();
        openGame("1006");
        phone.tap("id_banner_iv");
        phone.waitFor(500);
        assertTrue(phone.top() instanceof GalleryDetailActivity);
        // The banner opens the first of three images.
        assertEquals("1/3", text("gallery_detail_num_tv"));
        // A tap on the image closes the gallery and returns to the detail page.
        phone.tap("item_cover_iv");
        assertTrue(phone.top() instanceof GameDetailActivity);

        phone.tap("id_icon_iv");
        assertTrue(phone.top() instanceof GalleryDetailActivity);
        // Opened from the icon, the gallery shows no counter.
        assertFalse(shows("gallery_detail_num_tv"));
    }

    @Test
    public void aPageReusedForAnotherGameShowsThatGame() {
        startAndAgree();
        openGame("1003");
        GameDetailActivity page = (GameDetailActivity) phone.top();
        GameDetailIntentConfig config = new GameDetailIntentConfig();
        // Starting the detail page from itself with a new id must reuse that instance and load the
        // new game.
        GameDetailActivity.toGameDetailActivity(page, "1004", config);
        phone.settle();
        phone.waitFor(1000);
        assertSame(page, phone.top());
        assertEquals("1004", page.getGameId());
        assertEquals("幻境之旅", text("id_name_tv"));
    }

    @Test
    public void aRecreatedPageShowsItsGiftBags() {
        startAndAgree();
        openGame("1006");
        // Rebuilds the activity; the gift bag tab must still list its entries after the reload.
        phone.top().recreate();
        phone.settle();
        phone.waitFor(1000);
        phone.tap("礼包");
        assertEquals("天空之城 新手礼包", text("tv_welfare_title"));
    }
}

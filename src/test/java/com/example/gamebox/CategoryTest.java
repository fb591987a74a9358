/*
 * Drives the category tab: it pages the first category until the list stops at 25 games and shows
 * its done footer, then switches category and opens a game. It also covers a stopped server in two
 * places: on the first load, recovered through the error view, and on a later page, recovered
 * through the footer.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gamebox.ui.detail.GameDetailActivity;

import org.junit.Test;

public class CategoryTest extends AppTest {
    /**
     * Counts game rows only, so 20 games means an adapter count of 21.
     */
    private int games() {
        // The list's last row is the loading footer.
        return ((RecyclerView) phone.find("category_content_list")).getAdapter().getItemCount() - 1;
    }

    @Test
    public void categoriesPageOnScrollSwitchAndOpenAGame() {
        startAndAgree();
        phone.tap("分类");
        phone.waitFor(1000);
        assertEquals(20, games());
        assertTrue(shows("星河远征"));
        // Swipes at most six times and stops as soon as the next page has arrived, taking 20 games
        // to 25.
        for (int i = 0; i < 6 && games() < 25; i++) {
            phone.swipe("category_content_list", true);
            phone.waitFor(500);
        }
        assertEquals(25, games());
        // The footer can be found only once it is scrolled into view, so the test keeps swiping
        // until it shows.
        for (int i = 0; i < 6 && !shows("loading_tv"); i++) {
            phone.swipe("category_content_list", true);
        }
        assertEquals("已经加载完成", text("loading_tv"));

        phone.tap("休闲益智");
        phone.waitFor(1000);
        // This category replaces the list with six games.
        assertEquals(6, games());
        phone.tap("水果派对");
        phone.waitFor(1000);
        assertEquals("1028", ((GameDetailActivity) phone.top()).getGameId());
    }

    @Test
    public void withoutTheServerTheErrorViewRetries() throws Exception {
        startAndAgree();
        phone.server.stop();
        phone.tap("分类");
        phone.waitFor(1000);
        assertTrue(shows("home_error_view"));
        phone.server.restart();
        phone.tap("common_error_content");
        phone.waitFor(1000);
        assertEquals(20, games());
    }

    @Test
    public void aFailedLaterPageIsAskedAgainFromTheFooter() throws Exception {
        startAndAgree();
        phone.tap("分类");
        phone.waitFor(1000);
        phone.server.stop();
        // With the server stopped, the next page request fails, so the test swipes until the
        // footer shows its error text.
        for (int i = 0; i < 6 && !(shows("loading_tv") && text("loading_tv").startsWith("加载出错")); i++) {
            phone.swipe("category_content_list", true);
            phone.waitFor(500);
        }
        assertEquals("加载出错了，点击重试", text("loading_tv"));
        phone.server.restart();
        // Tapping the failed footer asks for the same page again, bringing the count from 20 to
        // 25.
        phone.tap("loading_tv");
        phone.waitFor(1000);
        assertEquals(25, games());
    }
}

/*
 * Checks the main screen. Home cards from the server open their game, and a stopped server shows
 * an error view that retries. Back from another tab returns home, and two more backs exit after a
 * toast. Cards with no items build empty views. Recreating the screen keeps one fragment per tab
 * with only one visible.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.foundationlib.fragment.BaseFragment;
import com.example.gamebox.ui.detail.GameDetailActivity;
import com.example.gamebox.ui.home.bean.HomeCardModel;
import com.example.gamebox.ui.home.views.HomeBannerView;
import com.example.gamebox.ui.home.views.HomeVerticalBrowseView;
import com.example.gamebox.ui.main.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTest {
    @Test
    public void homeShowsTheServersCardsAndAnItemOpensItsGame() {
        startAndAgree();
        assertEquals("热门推荐", text("title_tv"));
        assertTrue(shows("vp"));
        phone.tap("幻境之旅");
        phone.waitFor(1000);
        assertEquals("1004", ((GameDetailActivity) phone.top()).getGameId());
        assertEquals("幻境之旅", text("id_name_tv"));
    }

    @Test
    public void homeShowsTheErrorViewWithoutTheServerAndRetryLoads() throws Exception {
        // The server is stopped before start, so the very first home load fails.
        phone.server.stop();
        startAndAgree();
        assertTrue(shows("home_error_view"));
        assertFalse(shows("home_recycler_view"));
        phone.server.restart();
        phone.tap("common_error_content");
        phone.waitFor(1000);
        assertEquals("热门推荐", text("title_tv"));
        assertFalse(shows("home_error_view"));
    }

    @Test
    public void backOnAnotherTabReturnsHomeAndTwoBacksExit() {
        startAndAgree();
        phone.tap("分类");
        phone.waitFor(500);
        assertTrue(shows("uikit_category_name_view"));
        phone.back();
        assertTrue(shows("home_recycler_view"));
        assertFalse(shows("uikit_category_name_view"));
        // The first back on home only warns with a toast; the next one closes the screen and
        // leaves no activity on top.
        phone.back();
        assertEquals("再按一次退出游戏盒", phone.toast());
        assertTrue(phone.top() instanceof MainActivity);
        phone.back();
        assertEquals(null, phone.top());
    }

    @Test
    public void cardsWithoutItemsShowNone() {
        startAndAgree();
        // A freshly built model with nothing set; both views must accept it and list no items.
        HomeCardModel card = new HomeCardModel();
        HomeBannerView banner = new HomeBannerView(phone.top());
        banner.setData(card);
        HomeVerticalBrowseView vertical = new HomeVerticalBrowseView(phone.top());
        vertical.setData(card);
        assertEquals(0, ((RecyclerView) vertical.findViewById(R.id.vertical_content_rcv)).getAdapter().getItemCount());
    }

    @Test
    public void aRecreatedMainScreenKeepsOneFragmentForEachTab() {
        startAndAgree();
        phone.tap("我的");
        phone.top().recreate();
        phone.settle();
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment fragment : ((MainActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                tabs.add(fragment);
            }
        }
        // Only the two tab fragments opened so far should exist after recreation, and only one of
        // them should be left unhidden.
        assertEquals(2, tabs.size());
        assertEquals(1, tabs.stream().filter(fragment -> !fragment.isHidden()).count());
        // After recreation the home list is what shows.
        assertTrue(shows("home_recycler_view"));
    }
}

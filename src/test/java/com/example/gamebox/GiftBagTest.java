/*
 * Pages the all-gift-bags list from 15 to 20 entries until its end footer shows. It then scrolls
 * back to the top and pulls to refresh, which reloads only the first 15. This page shows no tab
 * layout.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gamebox.ui.welfare.giftbag.WelfareMainActivity;

import org.junit.Test;

public class GiftBagTest extends AppTest {
    /**
     * Entries exclude the footer row, so 15 entries means an adapter count of 16.
     */
    private int items() {
        // The list's last row is its footer.
        return ((RecyclerView) phone.find("recyclerView")).getAdapter().getItemCount() - 1;
    }

    @Test
    public void allGiftBagsPageToTheEndAndPullToRefreshReloads() {
        startAndAgree();
        phone.tap("我的");
        phone.tap("全部礼包");
        phone.waitFor(1000);
        assertTrue(phone.top() instanceof WelfareMainActivity);
        assertFalse(shows("act_welfare_tablayout"));
        assertEquals(15, items());
        for (int i = 0; i < 8 && !shows("没有更多了"); i++) {
            phone.swipe("recyclerView", true);
            phone.waitFor(300);
        }
        assertEquals(20, items());
        // Swipes down until the list can no longer scroll up, so the final pull lands on the
        // refresh container and not the list.
        for (int i = 0; i < 12 && phone.find("recyclerView").canScrollVertically(-1); i++) {
            phone.swipe("recyclerView", false);
        }
        phone.swipe("swipe_container", false);
        phone.waitFor(1000);
        assertEquals(15, items());
    }
}

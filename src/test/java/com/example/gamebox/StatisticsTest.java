/*
 * Reads back what the app logged under the PageStatistics tag. It checks that the settings page's
 * resume, pause and destroy are logged, with resume carrying user, device and app info. It also
 * checks that a tab selection is logged and that an image failing to load is reported.
 */
package com.example.gamebox;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.medialib.image.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class StatisticsTest extends AppTest {
    /**
     * Every PageStatistics message so far, oldest first.
     */
    private List<String> lines() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PageStatistics")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void pagesAndEventsAreLoggedWithDeviceAppAndUserInfo() {
        startAndAgree();
        login("13800138008");
        phone.tap("我的");
        phone.tap("设置");
        phone.back();
        List<String> lines = lines();
        String resumed = null;
        // Keeps the last resume of the settings page, in case it resumed more than once.
        for (String line : lines) {
            if (line.startsWith("pageResume setting")) {
                resumed = line;
            }
        }
        // Something must be logged after that resume, since the back that follows it pauses and
        // destroys the page.
        assertTrue(String.valueOf(lines), resumed != null && lines.indexOf(resumed) < lines.size() - 1);
        assertTrue(resumed, resumed.contains("\"userInfo\":{") && resumed.contains("\"phone\":\"13800138008\"")
                && resumed.contains("\"deviceInfo\":{") && resumed.contains("\"appInfo\":{"));
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("pagePause setting")));
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("pageDestroy setting")));
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("event home_tab_selected {\"tabName\":\"我的\"")));
    }

    @Test
    public void anImageThatFailsToLoadIsReported() {
        startAndAgree();
        ImageView image = new ImageView(phone.top());
        // Given a fixed 100 by 100 size; the view is never added to a window.
        image.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        String url = phone.server.url() + "/files/none.png";
        ImageLoader.load(image, url);
        // The request for the missing file fails in the background, so time is let pass before
        // reading the log.
        phone.waitFor(1000);
        assertTrue(lines().toString(), lines().stream().anyMatch(l -> l.startsWith("event o_img_load_error ") && l.contains("\"imageUrl\":\"" + url + "\"")));
    }
}

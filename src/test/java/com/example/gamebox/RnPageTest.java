/*
 * Opens the React Native search page and calls its NativeChannel as the page's script would. It
 * checks that events, HTTP requests, statistics logging, unknown plugins and routing each answer
 * or act. It also checks that recreating the page keeps exactly one React fragment.
 */
package com.example.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.gamebox.ui.detail.GameDetailActivity;
import com.example.gamebox.ui.main.MainActivity;
import com.fenrelio.reactnative.XRNBaseActivity;
import com.fenrelio.reactnative.XRNBaseFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class RnPageTest extends AppTest {
    /** The {code, data, errorMsg} a page's callback received. */
    private JSONObject answer(String plugin, String method, String json) throws Exception {
        String result = phone.callNative(plugin, method, json);
        return JSON.parseObject(result.substring(1, result.length() - 1)).getJSONObject("NativeMap");
    }

    @Test
    public void searchOpensTheRnPageWhoseCallsReachThePlugins() throws Exception {
        startAndAgree();
        phone.tap("搜索");
        assertTrue(phone.top() instanceof XRNBaseActivity);

        // Registers e2 so the sendEvent below reaches a listener.
        phone.callNative("XEvent", "addEvent", "{\"eventName\":\"e2\"}");
        JSONObject event = answer("XEvent", "sendEvent", "{\"eventName\":\"e2\",\"eventData\":{\"y\":2}}");
        assertEquals("0", event.getString("code"));
        assertEquals(2, JSON.parseObject(event.getString("data")).getJSONObject("eventData").getIntValue("y"));

        JSONObject http = answer("HttpClient", "doHttpRequest", "{\"url\":\"" + phone.server.url() + "/front/v1/gamebox/category_list\",\"methodType\":\"get\"}");
        assertTrue(http.getString("data").contains("策略经营"));
        // A path the server does not serve answers with code 1.
        JSONObject failed = answer("HttpClient", "doHttpRequest", "{\"url\":\"" + phone.server.url() + "/front/v1/nothing\"}");
        assertEquals("1", failed.getString("code"));

        phone.callNative("UBTLog", "logEvent", "{\"logKey\":\"rn_click\",\"logValue\":{\"a\":\"b\"}}");
        // The latest PageStatistics line is the one the call just wrote.
        String line = ShadowLog.getLogsForTag("PageStatistics").get(ShadowLog.getLogsForTag("PageStatistics").size() - 1).msg;
        assertTrue(line, line.startsWith("event rn_click {\"a\":\"b\"}"));

        JSONObject unknown = answer("Nope", "nope", "{}");
        assertEquals("1", unknown.getString("code"));
        assertTrue(unknown.getString("errorMsg").contains("method not found"));

        phone.callNative("Router", "openUrl", "{\"url\":\"appscheme://wireless/game/gameDetail?gameId=1003\"}");
        // The gameId query value of the appscheme URL reaches the detail page.
        assertEquals("1003", ((GameDetailActivity) phone.top()).getGameId());
        // Two backs close the detail page and then the React Native page, leaving the main screen.
        phone.back();
        phone.back();
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void aRecreatedRnPageKeepsOneReactPage() {
        startAndAgree();
        phone.tap("搜索");
        phone.top().recreate();
        phone.settle();
        // A recreated activity restores its fragments, so a second XRNBaseFragment added on top
        // would make this count 2.
        assertEquals(1, ((XRNBaseActivity) phone.top()).getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof XRNBaseFragment).count());
    }
}

/*
 * Writes one info log line for each page lifecycle step or custom event. The line holds the step
 * type, the page code or event key, the parameters as JSON, and the common data.
 */
package analytics.page.stats;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import analytics.StatsRegistry;

import java.util.Map;

// 页面和事件统计：每条写一行日志，带上名称、参数和公共数据
public class PageStatistics {
    private static final String TAG = "PageStatistics";

    private static void log(String type, String name, Map<String, Object> params) {
        // The common data is collected again on every call, so each line shows the sources' values
        // at the moment it is logged.
        Log.i(TAG, type + " " + name + " " + JSON.toJSONString(params) + " " + JSON.toJSONString(StatsRegistry.collect()));
    }

    public static void onPageStart(String pageCode) {
        // Page steps carry no parameters; only onEvent passes a map.
        log("pageStart", pageCode, null);
    }

    public static void onPageResume(String pageCode) {
        log("pageResume", pageCode, null);
    }

    public static void onPagePause(String pageCode) {
        log("pagePause", pageCode, null);
    }

    public static void onPageDestroy(String pageCode) {
        log("pageDestroy", pageCode, null);
    }

    public static void onEvent(String eventKey, Map<String, Object> params) {
        log("event", eventKey, params);
    }
}

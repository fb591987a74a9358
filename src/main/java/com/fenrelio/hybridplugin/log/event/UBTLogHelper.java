/*
 * Parses JSON strings from the logging plugins and forwards them to PageStatistics: a "pageCode"
 * marks a page's start or pause, and "logKey" plus the object "logValue" form a custom event. When
 * parsing gives no object, nothing is logged.
 */
package com.fenrelio.hybridplugin.log.event;

import common.util.json.JsonUtils;
import analytics.page.stats.PageStatistics;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UBTLogHelper {

    public static void logPageStart(String pageParam){
        JSONObject paramObj = JsonUtils.parseJsonObject(pageParam);
        if(paramObj == null){
            return;
        }
        // A missing "pageCode" is not rejected; optString supplies its default and the call still
        // goes out.
        PageStatistics.onPageStart(paramObj.optString("pageCode"));
    }

    public static void logPagePause(String pageParam){
        JSONObject paramObj = JsonUtils.parseJsonObject(pageParam);
        if(paramObj == null){
            return;
        }
        PageStatistics.onPagePause(paramObj.optString("pageCode"));
    }

    public static void logEvent(String eventParam){
        JSONObject paramObj = JsonUtils.parseJsonObject(eventParam);
        if(paramObj == null){
            return;
        }
        String logKey = paramObj.optString("logKey");
        JSONObject logValueObj = null;
        try {
            // getJSONObject throws when "logValue" is missing or not an object; the exception is
            // caught, so the event is still sent, with empty parameters.
            logValueObj = paramObj.getJSONObject("logValue");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> logParam = new HashMap<>();
        if(logValueObj != null){
            Iterator<String> keys = logValueObj.keys();
            while (keys.hasNext()){
                Object objectKey =  keys.next();
                if(objectKey instanceof String){
                    String keyStr = String.valueOf(objectKey);
                    // Every value is stored in its string form, so for example {"count":3} becomes
                    // count mapped to "3".
                    logParam.put(keyStr,logValueObj.optString(keyStr));
                }
            }
        }

        PageStatistics.onEvent(logKey,logParam);
    }
}

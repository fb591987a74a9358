/*
 * Turns a JSON string of the form shown below into calls on CallbackRegistry, keyed by eventName:
 * register adds a listener, unregister removes it and dispatch fires it with the eventData object.
 * Input that JsonUtils does not parse into an object returns without effect.
 */
package com.fenrelio.hybridplugin.event.dispatch;

import org.json.JSONException;
import org.json.JSONObject;

import com.example.basebusinissuilib.callback.CallbackRegistry;

import common.util.json.JsonUtils;

/**
 * 通用事件, 三个方法，都是接收json字符串<br/>
 * {<br/>
 * "eventName":"ding1",//事件名称<br/>
 * "eventData":{//穿个事件的数据<br/>
 * "key1":"value1",<br/>
 * "key2":"value2"<br/>
 * }<br/>
 * }
 * */
public class EventDispatcher {

    public static void register(String dataJsonStr, final EventCallback callback) {
        JSONObject jsonObject = JsonUtils.parseJsonObject(dataJsonStr);
        if (jsonObject == null) {
            return;
        }
        String eventName = jsonObject.optString("eventName");
        // The listener re-wraps what the registry delivers as {"eventName": key, "eventData":
        // data} and passes it on in string form, with the name taken from the registry key.
        CallbackRegistry.register(eventName, new CallbackRegistry.JsonCallback() {
            @Override
            public void onResult(String key, JSONObject dataJsonObject) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("eventName", key);
                        data.put("eventData", dataJsonObject);
                    } catch (JSONException e) {
                        // A failed put is only printed; the caller still gets whatever was added
                        // before it.
                        e.printStackTrace();
                    }
                    callback.onResult(JsonUtils.toJsonString(data));
                }
            }
        });
    }

    public static void unregister(String dataJsonStr) {
        JSONObject jsonObject = JsonUtils.parseJsonObject(dataJsonStr);
        if (jsonObject == null) {
            return;
        }
        String eventName = jsonObject.optString("eventName");
        CallbackRegistry.unregister(eventName);
    }



    public static void dispatch(String dataJsonStr) {
        JSONObject jsonObject = JsonUtils.parseJsonObject(dataJsonStr);
        if (jsonObject == null) {
            return;
        }
        String eventName = jsonObject.optString("eventName");
        // optJSONObject gives null when eventData is absent or is not an object, and that null is
        // passed on to the registry.
        JSONObject eventData = jsonObject.optJSONObject("eventData");
        CallbackRegistry.dispatch(eventName, eventData);
    }


    public interface EventCallback {
        void onResult(String eventDataJsonStr);
    }

}

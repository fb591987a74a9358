package common.util.json;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

// JSON 转换工具，解析失败时返回null
public class JsonUtils {

    public static JSONObject parseJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns a bean or list into fastjson's JSON form, which JSON.toJSONString writes out as is.
     */
    public static Object toJson(Object object) {
        return JSON.toJSON(object);
    }

    public static String toJsonString(Object object) {
        if (object instanceof JSONObject) {
            return object.toString();
        }
        return JSON.toJSONString(object);
    }
}

/*
 * Registers a data source with StatsRegistry whose collect() builds a new map on every call. It
 * nests the device, app and provider info maps under the keys deviceInfo, appInfo and userInfo.
 */
package app.bridge;

import com.example.foundationlib.util.AppInfoMap;
import com.example.foundationlib.util.AppInfoUtils;
import com.example.foundationlib.util.DeviceInfo;

import analytics.StatsRegistry;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsBridge {
    public static void init() {
        StatsRegistry.register(new StatsRegistry.DataSource() {
            @Override
            @SuppressWarnings("unchecked")
            public Map collect() {
                Map map = new HashMap();

                @SuppressWarnings("SuspiciousMethodCalls") Map deviceInfo = DeviceInfo.getDeviceInfoMap();
                // A null source map leaves its key out rather than mapping it to null, so
                // consumers see only the keys whose source returned a map.
                if (deviceInfo != null) {
                    map.put("deviceInfo", deviceInfo);
                }
                @SuppressWarnings("SuspiciousMethodCalls") Map appInfo = AppInfoUtils.getAppInfoMap();
                if (appInfo != null) {
                    map.put("appInfo", appInfo);
                }
                @SuppressWarnings("SuspiciousMethodCalls") Map userInfo = AppInfoMap.getProviderInfoMap();
                if (userInfo != null) {
                    map.put("userInfo", userInfo);
                }

                return map;
            }
        });
    }
}

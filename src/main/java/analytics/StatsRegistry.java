/*
 * Keeps a process-wide list of data sources and merges the maps they return into one map of common
 * data, which each statistics record carries.
 */
package analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

// 统计的公共数据来源，每条统计都带上它们收集的数据
public class StatsRegistry {
    /**
     * A copy-on-write list lets sources be registered while collect is iterating, without a lock.
     */
    private static final List<DataSource> sources = new CopyOnWriteArrayList<>();

    public static void register(DataSource source) {
        if (source != null) {
            sources.add(source);
        }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> collect() {
        Map<String, Object> result = new HashMap<>();
        for (DataSource source : sources) {
            Map map = source.collect();
            if (map != null) {
                // Maps are merged in registration order, so a later source's value replaces an
                // earlier one for the same key.
                result.putAll(map);
            }
        }
        return result;
    }

    public interface DataSource {
        Map collect();
    }
}

package util;

import java.util.HashSet;
import java.util.Map;

/**
 * Helper shared by the schema check in NewsDb_Impl: puts the table's last column into its column
 * map and hands back a new, empty set (that table's foreign keys) of the given capacity.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static <K, V> HashSet putAndCreateSet(Map<K, V> map, K key, V value, int capacity) {
        map.put(key, value);
        return new HashSet(capacity);
    }
}

/*
 * Small static helpers: one puts a boxed int into a map and returns a list element, one builds a
 * two-entry parameter map, and one copies the read flag between News objects.
 */
package app.ui.base;

import com.telrenia.android.localnews.core.eventbus.LikeShareEvent;
import com.telrenia.android.localnews.model.News;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public final class EventUtils {
    public static Object putAndGet(int value, LinkedHashMap map, Object key, List list, int index) {
        // The put happens first, so it stays in the map even if the list lookup then throws
        // IndexOutOfBoundsException.
        map.put(key, value);
        return list.get(index);
    }

    public static HashMap<String, String> createParamMap(String key1, String value1, String key2, String value2) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(key1, value1);
        // If key2 equals key1, value2 replaces value1 and the map holds one entry.
        hashMap.put(key2, value2);
        return hashMap;
    }

    public static void markNewsRead(LikeShareEvent likeShareEvent, News news) {
        // Copies from the event's News onto the given one; a null News from the event throws here.
        news.setRead(likeShareEvent.getNews().isRead());
    }
}

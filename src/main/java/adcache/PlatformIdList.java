package adcache;

import java.util.ArrayList;

/**
 * The distinct platform keys seen in a pass over a cache; size is read as a field.
 */
public final class PlatformIdList<E> {
    public final ArrayList<Integer> ids;
    public int size;

    public PlatformIdList(int initialCapacity) {
        ids = new ArrayList<>(initialCapacity);
    }

    public void add(int id) {
        if (!ids.contains(id)) {
            ids.add(id);
            size = ids.size();
        }
    }

    public boolean contains(int id) {
        return ids.contains(id);
    }

    public void clear() {
        ids.clear();
        size = 0;
    }
}

package bp;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/**
 * Stands in for the renamed Room column lookup (androidx.room.util.CursorUtil, merged by the
 * shrinker into this name). The hand-kept DAO code calls a_2.k(cursor, "column") about 1,200
 * times; this hands each call on to Room.
 */
public final class a_2 {
    private a_2() {
    }

    public static int k(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}

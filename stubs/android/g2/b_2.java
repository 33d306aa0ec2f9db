package g2;

import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the renamed androidx.room.util.TableInfo used by the hand-kept schema check in
 * NewsDb_Impl: a table's expected layout (a_2 = Column, d_2 = Index) is built, compared with what
 * a(db, name) reads from the database, and printed on mismatch. All work is handed on to Room's
 * TableInfo.
 */
public final class b_2 {
    public final TableInfo info;

    private b_2(TableInfo info) {
        this.info = info;
    }

    @SuppressWarnings("unchecked")
    public b_2(String name, Map<String, a_2> columns, Set foreignKeys, Set<d_2> indices) {
        Map<String, TableInfo.Column> cols = new HashMap<>();
        for (Map.Entry<String, a_2> e : columns.entrySet()) {
            cols.put(e.getKey(), e.getValue().column);
        }
        Set<TableInfo.Index> idx = new HashSet<>();
        for (d_2 i : indices) {
            idx.add(i.index);
        }
        this.info = new TableInfo(name, cols, (Set<TableInfo.ForeignKey>) foreignKeys, idx);
    }

    public static b_2 a(SupportSQLiteDatabase db, String tableName) {
        return new b_2(TableInfo.read(db, tableName));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b_2 && info.equals(((b_2) o).info);
    }

    @Override
    public int hashCode() {
        return info.hashCode();
    }

    @Override
    public String toString() {
        return info.toString();
    }

    /** A column: name, type, not-null, primary key position, default SQL text, created-from. */
    public static final class a_2 {
        public final TableInfo.Column column;

        public a_2(String name, String type, boolean notNull, int primaryKeyPosition,
                String defaultValue, int createdFrom) {
            this.column = new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue,
                    createdFrom);
        }
    }

    /** An index: name, unique, columns and their orders. */
    public static final class d_2 {
        public final TableInfo.Index index;

        public d_2(String name, boolean unique, List<String> columns, List<String> orders) {
            this.index = new TableInfo.Index(name, unique, columns, orders);
        }
    }
}

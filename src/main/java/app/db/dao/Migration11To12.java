package app.db.dao;

import androidx.annotation.NonNull;

/**
 * Adds to news the three counter columns that NewsListQuery3 reads.
 */
public final class Migration11To12 extends d2.a_2 {
    public Migration11To12() {
        super(11, 12);
    }

    @Override
    public final void a(@NonNull i2.b_2 supportSQLiteDatabase) {
        final j2.c_2 db = (j2.c_2) supportSQLiteDatabase;
        // SQLite needs a non-null default when adding a NOT NULL column, so existing rows get 0.
        // Each ALTER TABLE adds one column.
        db.D("ALTER TABLE `news` ADD COLUMN `share_count` INTEGER NOT NULL DEFAULT 0");
        db.D("ALTER TABLE `news` ADD COLUMN `is_liked` INTEGER NOT NULL DEFAULT 0");
        db.D("ALTER TABLE `news` ADD COLUMN `read_count` INTEGER NOT NULL DEFAULT 0");
    }
}

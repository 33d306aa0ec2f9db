/*
 * Upgrades the schema from version 11 to 12 by adding three integer columns to the news table,
 * each filled with 0 for existing rows.
 */
package app.db.dao;

import androidx.annotation.NonNull;

public final class Migration11To12 extends androidx.room.migration.Migration {
    public Migration11To12() {
        super(11, 12);
    }

    @Override
    public final void migrate(@NonNull androidx.sqlite.db.SupportSQLiteDatabase supportSQLiteDatabase) {
        // The cast requires the framework-backed database. Any other SupportSQLiteDatabase makes
        // it throw ClassCastException before any column is added.
        final androidx.sqlite.db.framework.FrameworkSQLiteDatabase db = (androidx.sqlite.db.framework.FrameworkSQLiteDatabase) supportSQLiteDatabase;
        // SQLite only accepts a NOT NULL column added by ALTER TABLE if it has a non-null default.
        // Existing news rows therefore get 0.
        db.execSQL("ALTER TABLE `news` ADD COLUMN `share_count` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `news` ADD COLUMN `is_liked` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `news` ADD COLUMN `read_count` INTEGER NOT NULL DEFAULT 0");
    }
}

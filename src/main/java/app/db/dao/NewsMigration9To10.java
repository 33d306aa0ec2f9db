/*
 * Moves the database schema from version 9 to 10 by adding the duplicate_show column to the news
 * table.
 */
package app.db.dao;

import androidx.annotation.NonNull;

public final class NewsMigration9To10 extends androidx.room.migration.Migration {
    public NewsMigration9To10() {
        // Room applies this step only for an upgrade from version 9 to version 10.
        super(9, 10);
    }

    /**
     * Existing rows get duplicate_show 0 from the DEFAULT; the cast accepts only the
     * framework-backed database.
     */
    @Override
    public final void migrate(@NonNull androidx.sqlite.db.SupportSQLiteDatabase database) {
        ((androidx.sqlite.db.framework.FrameworkSQLiteDatabase) database).execSQL("ALTER TABLE `news` ADD COLUMN `duplicate_show` INTEGER NOT NULL DEFAULT 0");
    }
}

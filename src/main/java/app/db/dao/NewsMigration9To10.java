package app.db.dao;

import androidx.annotation.NonNull;

public final class NewsMigration9To10 extends d2.a_2 {
    public NewsMigration9To10() {
        super(9, 10);
    }

    /**
     * Existing rows need a value, so the NOT NULL column requires DEFAULT 0.
     */
    @Override
    public final void a(@NonNull i2.b_2 database) {
        ((j2.c_2) database).D("ALTER TABLE `news` ADD COLUMN `duplicate_show` INTEGER NOT NULL DEFAULT 0");
    }
}

/*
 * Room migration from schema 20 to 21 that adds last_read_time to news as a NOT NULL integer;
 * existing rows receive 0.
 */
package app.db.dao;

import androidx.annotation.NonNull;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

public final class NewsMigration20To21 extends Migration {
   public NewsMigration20To21() {
      super(20, 21);
   }

   @Override
   public final void migrate(@NonNull SupportSQLiteDatabase database) {
      ((FrameworkSQLiteDatabase)database).execSQL("ALTER TABLE `news` ADD COLUMN `last_read_time` INTEGER NOT NULL DEFAULT 0");
   }
}

/*
 * Room migration from schema 18 to 19 that adds push_group to news as a NOT NULL integer; existing
 * rows receive the default 0.
 */
package app.db.dao;

import androidx.annotation.NonNull;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

public final class NewsMigration18To19 extends Migration {
   public NewsMigration18To19() {
      super(18, 19);
   }

   @Override
   public final void migrate(@NonNull SupportSQLiteDatabase database) {
      ((FrameworkSQLiteDatabase)database).execSQL("ALTER TABLE `news` ADD COLUMN `push_group` INTEGER NOT NULL DEFAULT 0");
   }
}

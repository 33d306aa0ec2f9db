/*
 * Room migration from schema 19 to 20 that adds commentator_list to news as NOT NULL text;
 * existing rows receive an empty string.
 */
package app.db.dao;

import androidx.annotation.NonNull;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

public final class NewsMigration19To20 extends Migration {
   public NewsMigration19To20() {
      super(19, 20);
   }

   @Override
   public final void migrate(@NonNull SupportSQLiteDatabase database) {
      ((FrameworkSQLiteDatabase)database).execSQL("ALTER TABLE `news` ADD COLUMN `commentator_list` TEXT NOT NULL DEFAULT ''");
   }
}

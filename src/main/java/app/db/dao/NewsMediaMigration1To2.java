/*
 * Room migration from schema 1 to 2 that adds show_flag to news_media as a NOT NULL integer; its
 * default of 1 fills every existing row.
 */
package app.db.dao;

import androidx.annotation.NonNull;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

public final class NewsMediaMigration1To2 extends Migration {
   public NewsMediaMigration1To2() {
      super(1, 2);
   }

   @Override
   public final void migrate(@NonNull SupportSQLiteDatabase database) {
      ((FrameworkSQLiteDatabase)database).execSQL("ALTER TABLE `news_media` ADD COLUMN `show_flag` INTEGER NOT NULL DEFAULT 1");
   }
}

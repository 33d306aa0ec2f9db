/*
 * Room migration from schema 17 to 18 that extends the news table. Four column additions go to
 * MigrationSql.execInOrder and two more run through execSQL directly. Each new column is NOT NULL
 * with a default: 0 for is_web_view and an empty string for the text columns. SQLite needs that
 * default to add a NOT NULL column, and existing rows take it.
 */
package app.db.dao;

import androidx.annotation.NonNull;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

public final class NewsMigration17To18 extends Migration {
   public NewsMigration17To18() {
      super(17, 18);
   }

   @Override
   public final void migrate(@NonNull SupportSQLiteDatabase supportSQLiteDatabase) {
      MigrationSql.execInOrder(
         (FrameworkSQLiteDatabase)supportSQLiteDatabase,
         "ALTER TABLE `news` ADD COLUMN `is_web_view` INTEGER NOT NULL DEFAULT 0",
         "ALTER TABLE `news` ADD COLUMN `article_tags` TEXT NOT NULL DEFAULT ''",
         "ALTER TABLE `news` ADD COLUMN `cover_list` TEXT NOT NULL DEFAULT ''",
         "ALTER TABLE `news` ADD COLUMN `custom_info` TEXT NOT NULL DEFAULT ''"
      );
      ((FrameworkSQLiteDatabase)supportSQLiteDatabase).execSQL("ALTER TABLE `news` ADD COLUMN `hot_tags` TEXT NOT NULL DEFAULT ''");
      ((FrameworkSQLiteDatabase)supportSQLiteDatabase)
         .execSQL("ALTER TABLE `news` ADD COLUMN `category_tags` TEXT NOT NULL DEFAULT ''");
   }
}

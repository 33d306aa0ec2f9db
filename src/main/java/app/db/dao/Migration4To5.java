/*
 * Upgrades the Room schema from version 4 to 5. It adds is_shown to news and is_hot and is_show to
 * newest_news, each an INTEGER NOT NULL DEFAULT 0 column, so existing rows get 0. It also creates
 * foryou_news, keyed by news_id, if absent.
 */
package app.db.dao;

import androidx.annotation.NonNull;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

public final class Migration4To5 extends Migration {
  public Migration4To5() {
    super(4, 5);
  }

  @Override
  public final void migrate(@NonNull SupportSQLiteDatabase database) {
    // The cast throws ClassCastException if Room passes any other SupportSQLiteDatabase
    // implementation.
    FrameworkSQLiteDatabase db = (FrameworkSQLiteDatabase) database;
    MigrationSql.execInOrder(db, "ALTER TABLE `news` ADD COLUMN `is_shown` INTEGER NOT NULL DEFAULT 0", "ALTER TABLE `newest_news` ADD COLUMN `is_hot` INTEGER NOT NULL DEFAULT 0", "ALTER TABLE `newest_news` ADD COLUMN `is_show` INTEGER NOT NULL DEFAULT 0", "CREATE TABLE IF NOT EXISTS `foryou_news` (`news_id` INTEGER NOT NULL, PRIMARY KEY(`news_id`))");
  }
}

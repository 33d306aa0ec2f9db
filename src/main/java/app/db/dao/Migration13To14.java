/*
 * Room migration from schema version 13 to 14. It adds a non-null area_keywords text column to
 * news and creates the offline_news table with an autoincrement id, in that order.
 */
package app.db.dao;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

public final class Migration13To14 extends Migration {
  public Migration13To14() {
    super(13, 14);
  }

  @Override
  public final void migrate(@NonNull SupportSQLiteDatabase database) {
    // The cast needs the framework-backed database; any other SupportSQLiteDatabase makes it throw
    // ClassCastException.
    FrameworkSQLiteDatabase db = (FrameworkSQLiteDatabase) database;
    // SQLite refuses to add a NOT NULL column without a default, so existing rows get '' here.
    db.execSQL("ALTER TABLE `news` ADD COLUMN `area_keywords` TEXT NOT NULL DEFAULT ''");
    db.execSQL("CREATE TABLE IF NOT EXISTS `offline_news` (`news_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
  }
}

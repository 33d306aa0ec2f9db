/*
 * Room migration from schema version 15 to 16 that creates two tables. The first is
 * detail_news_req_record, holding news_id, detail_news_id and a type text defaulting to ''; the
 * second is top_news, holding news_id. Each table has an autoincrement integer id as primary key.
 */
package app.db.dao;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

public final class Migration15To16 extends Migration {

  public Migration15To16() {
    super(15, 16);
  }

  @Override
  public final void migrate(@NonNull SupportSQLiteDatabase database) {
    FrameworkSQLiteDatabase db = (FrameworkSQLiteDatabase) database;
    // IF NOT EXISTS makes the statement a no-op when the table is already there, rather than an
    // error.
    db.execSQL(
        "CREATE TABLE IF NOT EXISTS `detail_news_req_record` (`news_id` INTEGER NOT NULL, "
            + "`detail_news_id` INTEGER NOT NULL, `type` TEXT NOT NULL DEFAULT '', "
            + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    db.execSQL(
        "CREATE TABLE IF NOT EXISTS `top_news` (`news_id` INTEGER NOT NULL, "
            + "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
  }
}

/*
 * Room migration from schema version 14 to 15. It adds one non-null image_size text column to
 * news; existing rows receive the default '', which SQLite requires when adding a NOT NULL column.
 */
package app.db.dao;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

public final class Migration14To15 extends Migration {

  public Migration14To15() {
    super(14, 15);
  }

  @Override
  public final void migrate(@NonNull SupportSQLiteDatabase database) {
    ((FrameworkSQLiteDatabase) database).execSQL(
        "ALTER TABLE `news` ADD COLUMN `image_size` TEXT NOT NULL DEFAULT ''");
  }
}

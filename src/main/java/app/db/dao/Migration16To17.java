package app.db.dao;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

public final class Migration16To17 extends Migration {

  public Migration16To17() {
    super(16, 17);
  }

  @Override
  public final void migrate(@NonNull SupportSQLiteDatabase database) {
    // The four ALTERs are handed in a fixed order to MigrationSql.execInOrder. Each adds a NOT
    // NULL column with a default, so existing rows get '' or the numbers shown, for example status
    // 1.
    FrameworkSQLiteDatabase db = (FrameworkSQLiteDatabase) database;
    // New columns for news and news_media
    MigrationSql.execInOrder(db,
        "ALTER TABLE `news` ADD COLUMN `hot_comment` TEXT NOT NULL DEFAULT ''",
        "ALTER TABLE `news_media` ADD COLUMN `category_recommend` INTEGER NOT NULL DEFAULT 0",
        "ALTER TABLE `news_media` ADD COLUMN `status` INTEGER NOT NULL DEFAULT 1",
        "ALTER TABLE `news_media` ADD COLUMN `sequence` INTEGER NOT NULL DEFAULT 0");
    // The primary key spans recommend_id and reply_id, so a second row with the same pair breaks
    // the key. `like` is backquoted because LIKE is an SQL keyword.
    db.execSQL(
        "CREATE TABLE IF NOT EXISTS `comment_record` (`news_id` INTEGER NOT NULL, "
            + "`recommend_id` INTEGER NOT NULL, `reply_id` INTEGER NOT NULL, `show` INTEGER NOT NULL DEFAULT 1, "
            + "`like` INTEGER NOT NULL DEFAULT 0, "
            + "PRIMARY KEY(`recommend_id`, `reply_id`))");
  }
}

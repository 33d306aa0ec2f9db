/*
 * Upgrades the Room schema from version 5 to 6 by adding a headlines_news table keyed by news_id
 * and rebuilding news under a temporary name with column defaults and an autoincrement id. The
 * steps depend on their order: the copy reads the old table, the drop frees the name news, and the
 * rename runs last.
 */
package app.db.dao;

import androidx.annotation.NonNull;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

public final class Migration5To6 extends Migration {
  public Migration5To6() {
    // Room applies this step only when a database at version 5 is opened by code expecting version
    // 6.
    super(5, 6);
  }

  @Override
  public final void migrate(@NonNull SupportSQLiteDatabase database) {
    // The cast throws ClassCastException if Room passes any other SupportSQLiteDatabase
    // implementation.
    FrameworkSQLiteDatabase db = (FrameworkSQLiteDatabase) database;
    // Rebuilds the news table with an autoincrement id column, copying the old rows over.
    MigrationSql.execInOrder(db, "CREATE TABLE IF NOT EXISTS `headlines_news` (`news_id` INTEGER NOT NULL, PRIMARY KEY(`news_id`))", "CREATE TABLE IF NOT EXISTS `_new_news` (`news_id` INTEGER NOT NULL, `title` TEXT NOT NULL DEFAULT '', `org_img_url` TEXT NOT NULL DEFAULT '', `img_url` TEXT NOT NULL DEFAULT '', `content` TEXT NOT NULL DEFAULT '', `link_url` TEXT NOT NULL DEFAULT '', `author` TEXT NOT NULL DEFAULT '', `type` TEXT NOT NULL DEFAULT 'local', `news_type` TEXT NOT NULL DEFAULT 'image', `like_count` INTEGER NOT NULL DEFAULT 0, `publish_time` INTEGER NOT NULL, `video_id` TEXT NOT NULL DEFAULT '', `media_id` INTEGER NOT NULL, `media_name` TEXT NOT NULL DEFAULT '', `media_icon_url` TEXT NOT NULL DEFAULT '', `followed` INTEGER NOT NULL DEFAULT 0, `comment_count` INTEGER NOT NULL DEFAULT 0, `is_read` INTEGER NOT NULL DEFAULT 0, `is_shown` INTEGER NOT NULL DEFAULT 0, `media_home_url` TEXT NOT NULL DEFAULT '', `content_total_length` INTEGER NOT NULL DEFAULT 0, `full_content` TEXT DEFAULT '', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)", "INSERT INTO `_new_news` (`news_id`,`title`,`org_img_url`,`img_url`,`content`,`link_url`,`author`,`type`,`news_type`,`like_count`,`publish_time`,`video_id`,`media_id`,`media_name`,`media_icon_url`,`followed`,`comment_count`,`is_read`,`is_shown`,`media_home_url`,`content_total_length`,`full_content`,`id`) SELECT `news_id`,`title`,`org_img_url`,`img_url`,`content`,`link_url`,`author`,`type`,`news_type`,`like_count`,`publish_time`,`video_id`,`media_id`,`media_name`,`media_icon_url`,`followed`,`comment_count`,`is_read`,`is_shown`,`media_home_url`,`content_total_length`,`full_content`,`id` FROM `news`", "DROP TABLE `news`");
    // This must come after the DROP above, because renaming while the old news table still exists
    // would fail on the taken name.
    db.execSQL("ALTER TABLE `_new_news` RENAME TO `news`");
  }
}

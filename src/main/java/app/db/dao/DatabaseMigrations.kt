/*
 * Holds Room Migration objects, each moving the schema up one version range by raw SQL on the
 * SupportSQLiteDatabase it is given. Most steps add NOT NULL columns with defaults so that
 * existing rows stay valid. MIGRATION_2_3 rebuilds the news table by copying into a new table and
 * renaming it. MIGRATION_10_11 and MIGRATION_22_23 drop and recreate list tables, which discards
 * their rows. Room runs these objects only after they are passed to the database builder, and it
 * chooses them by their start and end versions.
 */
package app.db.dao

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseMigrations {

    /**
     * Rebuilds news because SQLite's ALTER TABLE cannot change existing column constraints: create
     * newsTemp with the new schema, copy the rows, drop the old table, then rename.
     */
    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // newsTemp adds content_total_length, full_content and an autoincrement id primary
            // key; full_content is the only column without NOT NULL.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS newsTemp (" +
                "`news_id` INTEGER NOT NULL, " +
                "`title` TEXT NOT NULL DEFAULT '', " +
                "`org_img_url` TEXT NOT NULL DEFAULT '', " +
                "`img_url` TEXT NOT NULL DEFAULT '', " +
                "`content` TEXT NOT NULL DEFAULT '', " +
                "`link_url` TEXT NOT NULL DEFAULT '', " +
                "`author` TEXT NOT NULL DEFAULT '', " +
                "`type` TEXT NOT NULL DEFAULT 'image', " +
                "`news_type` TEXT NOT NULL DEFAULT 'local', " +
                "`like_count` INTEGER NOT NULL DEFAULT 0, " +
                "`publish_time` INTEGER NOT NULL, " +
                "`video_id` TEXT NOT NULL DEFAULT '', " +
                "`media_id` INTEGER NOT NULL, " +
                "`media_name` TEXT NOT NULL DEFAULT '', " +
                "`media_icon_url` TEXT NOT NULL DEFAULT '', " +
                "`followed` INTEGER NOT NULL DEFAULT 0, " +
                "`comment_count` INTEGER NOT NULL DEFAULT 0, " +
                "`is_read` INTEGER NOT NULL DEFAULT 0, " +
                "`media_home_url` TEXT NOT NULL DEFAULT '', " +
                "`content_total_length` INTEGER NOT NULL DEFAULT 0, " +
                "`full_content` TEXT DEFAULT '', " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
            )

            // Copies the 19 columns shared with the old table. content_total_length and
            // full_content take their defaults, and id is assigned by AUTOINCREMENT. publish_time
            // and media_id have no default, so a null in either in old news makes the insert, and
            // the migration, fail.
            db.execSQL(
                "INSERT INTO newsTemp(news_id, title, org_img_url, img_url, content, link_url, author, type, news_type, like_count, publish_time, video_id, media_id, media_name, media_icon_url, followed, comment_count, is_read, media_home_url)                            select  news_id, title, org_img_url, img_url, content, link_url, author, type, news_type, like_count, publish_time, video_id, media_id, media_name, media_icon_url, followed, comment_count, is_read, media_home_url from news"
            )

            // The drop must come before the rename, because the name news stays taken until the
            // old table is gone.
            db.execSQL("DROP TABLE news")

            db.execSQL("ALTER TABLE newsTemp RENAME TO news")
        }
    }

    val MIGRATION_6_7 = object : Migration(6, 7) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // SQLite only accepts ALTER TABLE ADD COLUMN with NOT NULL when a non-null default is
            // given; here existing rows get ''.
            db.execSQL(
                "ALTER TABLE news ADD COLUMN `voice_id` TEXT NOT NULL DEFAULT ''"
            )
        }
    }

    val MIGRATION_10_11 = object : Migration(10, 11) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE news ADD COLUMN `hot_word_flag`  INTEGER NOT NULL DEFAULT 0")
            // Requires foryou_news to exist at version 10; its rows are discarded rather than
            // carried over to the new shape.
            db.execSQL("DROP TABLE foryou_news")

            // The recreated table holds only news_id, group and an autoincrement id; group is
            // backquoted because it is an SQL keyword.
            db.execSQL("CREATE TABLE IF NOT EXISTS foryou_news (" +
                "`news_id` INTEGER NOT NULL," +
                "`group` INTEGER NOT NULL," +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
            )

            // local_news is reset in the same way and keeps only news_id and the autoincrement id.
            db.execSQL("DROP TABLE local_news")
            db.execSQL("CREATE TABLE IF NOT EXISTS local_news (" +
                "`news_id` INTEGER NOT NULL," +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
            )
        }
    }

    val MIGRATION_12_13 = object : Migration(12, 13) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Adds four columns; existing rows get 0 for the integer ones and '' for tags.
            db.execSQL("ALTER TABLE news ADD COLUMN `create_time`  INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE news ADD COLUMN `update_time`  INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE news ADD COLUMN `tags` TEXT NOT NULL DEFAULT ''")
            db.execSQL("ALTER TABLE news ADD COLUMN `category_id` INTEGER NOT NULL DEFAULT 0")
        }
    }

    val MIGRATION_22_23 = object : Migration(22, 23) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // res_id on news and language on news_media are added with defaults. The statements
            // after them reset four list tables by dropping and recreating them, so their cached
            // rows are lost.
            db.execSQL("ALTER TABLE news ADD COLUMN `res_id`  INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE news_media ADD COLUMN `language` TEXT NOT NULL DEFAULT ''")
            db.execSQL("DROP TABLE preference_news")

            // Unlike the tables recreated in version 11, every column here has a default,
            // including the id primary key.
            db.execSQL("CREATE TABLE IF NOT EXISTS preference_news (" +
                "`news_id` INTEGER NOT NULL DEFAULT 0," +
                "`category_id` INTEGER NOT NULL DEFAULT 0," +
                "`category_name` TEXT NOT NULL DEFAULT ''," +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)"
            )

            db.execSQL("DROP TABLE headlines_news")

            db.execSQL("CREATE TABLE IF NOT EXISTS headlines_news (" +
                "`news_id` INTEGER NOT NULL DEFAULT 0," +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)"
            )

            db.execSQL("DROP TABLE follow_news")

            // follow_news now stores media_id next to news_id.
            db.execSQL("CREATE TABLE IF NOT EXISTS follow_news (" +
                "`news_id` INTEGER NOT NULL DEFAULT 0, " +
                "`media_id` INTEGER NOT NULL DEFAULT 0, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)"
            )

            db.execSQL("DROP TABLE topic_news")
            db.execSQL("CREATE TABLE IF NOT EXISTS topic_news (" +
                "`news_id` INTEGER NOT NULL DEFAULT 0," +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)"
            )
        }
    }
}

/*
 * Implements the Room database for the news schema at version 27. It builds the open helper whose
 * delegate creates, drops, validates and opens the 19 tables, and it hands out one cached DAO
 * object per getter. Opening goes through createOpenHelper: the delegate creates the tables in a
 * new file, the list from getAutoMigrations supplies upgrade steps, onValidateSchema compares each
 * table with its expected layout, and onOpen stores the handle before callbacks see it. Each DAO
 * getter builds its object on the first call under this object's lock and keeps it in a volatile
 * field, so later calls get the same object. The 19 table names appear in createAllTables,
 * dropAllTables, createInvalidationTracker and clearAllTables, and those four lists must stay in
 * step.
 */
package com.telrenia.android.localnews.db;

import androidx.annotation.NonNull;
import app.db.dao.MigrationSql;
import app.db.dao.RoomSupport;

import androidx.room.RoomDatabase;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import app.db.dao.CityNewsDao;
import dao.CityNewsDaoImpl;
import app.db.dao.CommentDao;
import dao.CommentDaoImpl;
import app.db.dao.DetailNewsReqDao;
import dao.DetailNewsReqDaoImpl;
import androidx.room.InvalidationTracker;
import app.db.dao.ElectionNewsDaoImpl;
import app.db.dao.FollowNewsDao;
import app.db.dao.FollowNewsDaoImpl;
import app.db.dao.ForyouNewsDao;
import app.db.dao.ForyouNewsDaoImpl;
import app.db.dao.HeadlinesNewsDao;
import app.db.dao.HeadlinesNewsDaoImpl;
import app.db.dao.LocalNewsDao;
import app.db.dao.LocalNewsDaoImpl;
import app.db.dao.MediaNewsDao;
import app.db.dao.MediaNewsDaoImpl;
import app.db.dao.Migration11To12;
import app.db.dao.Migration13To14;
import app.db.dao.Migration14To15;
import app.db.dao.Migration15To16;
import app.db.dao.Migration16To17;
import app.db.dao.Migration4To5;
import app.db.dao.Migration5To6;
import dao.NewestNewsDao;
import app.db.dao.NewsMediaDao;
import app.db.dao.NewsMediaDaoImpl;
import app.db.dao.NewsMediaMigration1To2;
import app.db.dao.NewsMigration17To18;
import app.db.dao.NewsMigration18To19;
import app.db.dao.NewsMigration19To20;
import app.db.dao.NewsMigration20To21;
import app.db.dao.NewsMigration9To10;
import app.db.dao.NoticeDao;
import app.db.dao.NoticeDaoImpl;
import app.db.dao.PreferenceNewsDao;
import app.db.dao.PreferenceNewsDaoImpl;
import app.db.dao.PushNewsRecordDao;
import app.db.dao.PushNewsRecordDaoImpl;
import app.db.dao.SearchNewsDao;
import app.db.dao.SearchNewsDaoImpl;
import app.db.dao.TopNewsDao;
import androidx.room.migration.AutoMigrationSpec;
import app.db.dao.TopicNewsDao;
import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import util.CollectionUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class NewsDb_Impl extends NewsDb {
   /**
    * Each of these 18 fields caches one DAO and is null until its getter's first call. They are
    * volatile so that a thread reading a non-null value outside the lock also sees a fully
    * constructed object. In this class each field is assigned only inside a synchronized(this)
    * block in its getter, and each getter uses exactly one field.
    */
   public volatile OfflineNewsDao_Impl offlineNewsDao;
   public volatile DetailNewsReqDaoImpl detailNewsReqDao;
   /**
    * topNewsDao and topicNewsDao are the only fields typed with the DAO class itself rather than
    * an Impl class. Their getters construct those classes directly with new, passing this
    * database.
    */
   public volatile TopNewsDao topNewsDao;
   public volatile CommentDaoImpl commentDao;
   public volatile PushNewsRecordDaoImpl pushNewsRecordDao;
   public volatile ElectionNewsDaoImpl electionNewsDao;
   public volatile NoticeDaoImpl noticeDao;
   public volatile NewsDaoImpl newsDao;
   public volatile NewsMediaDaoImpl newsMediaDao;
   public volatile LocalNewsDaoImpl localNewsDao;
   public volatile FollowNewsDaoImpl followNewsDao;
   public volatile PreferenceNewsDaoImpl preferenceNewsDao;
   public volatile CityNewsDaoImpl cityNewsDao;
   public volatile MediaNewsDaoImpl mediaNewsDao;
   public volatile SearchNewsDaoImpl searchNewsDao;
   public volatile ForyouNewsDaoImpl foryouNewsDao;
   public volatile HeadlinesNewsDaoImpl headlinesNewsDao;
   public volatile TopicNewsDao topicNewsDao;

   /**
    * Returns the single LocalNewsDaoImpl held in localNewsDao, built with this database on the
    * first call. It uses double-checked locking: every call after the first takes the unlocked
    * read, and only a null field leads into the lock. Example: two threads both see null, one
    * enters the lock and builds the DAO, the other enters next, finds the field set on the second
    * check, and returns that same object.
    */
   @Override
   public final LocalNewsDao getOfflineNewsDao() {
      // This read takes no lock. It is correct only because localNewsDao is volatile and is
      // written only after the constructor has returned.
      if (this.localNewsDao != null) {
         return this.localNewsDao;
      } else {
         // All getters lock the same monitor, this database object. First calls to different
         // getters therefore wait on one another, though each one is brief.
         synchronized(this) {
            // Second check inside the lock. Without it, a thread that waited at the lock would
            // build a second instance and overwrite the first, and two callers would hold
            // different DAO objects.
            if (this.localNewsDao == null) {
               this.localNewsDao = new LocalNewsDaoImpl(this);
            }

            return this.localNewsDao;
         }
      }
   }

   /**
    * Same lazy pattern as getOfflineNewsDao. It builds one MediaNewsDaoImpl on the first call,
    * keeps it in mediaNewsDao, and returns it as a MediaNewsDao.
    */
   @Override
   public final MediaNewsDao getReadHistoryDao() {
      if (this.mediaNewsDao != null) {
         return this.mediaNewsDao;
      } else {
         synchronized(this) {
            if (this.mediaNewsDao == null) {
               this.mediaNewsDao = new MediaNewsDaoImpl(this);
            }

            return this.mediaNewsDao;
         }
      }
   }

   /**
    * Builds and caches a NewsDaoImpl in newsDao. The NewsDao return type here is the class in this
    * package, not app.db.dao.NewsDao, which getDraftDao returns.
    */
   @Override
   public final NewsDao getSavedNewsDao() {
      if (this.newsDao != null) {
         return this.newsDao;
      } else {
         synchronized(this) {
            if (this.newsDao == null) {
               this.newsDao = new NewsDaoImpl(this);
            }

            return this.newsDao;
         }
      }
   }

   /**
    * Builds a NewsMediaDaoImpl once, keeps it in newsMediaDao, and returns that same object on
    * every later call from any thread.
    */
   @Override
   public final NewsMediaDao getNewsCategoryDao() {
      if (this.newsMediaDao != null) {
         return this.newsMediaDao;
      } else {
         synchronized(this) {
            if (this.newsMediaDao == null) {
               this.newsMediaDao = new NewsMediaDaoImpl(this);
            }

            return this.newsMediaDao;
         }
      }
   }

   /**
    * Builds a NoticeDaoImpl once and keeps it in noticeDao. Like every Impl built here, it gets
    * this database as its only constructor argument.
    */
   @Override
   public final NoticeDao getNewsSourceDao() {
      if (this.noticeDao != null) {
         return this.noticeDao;
      } else {
         synchronized(this) {
            if (this.noticeDao == null) {
               this.noticeDao = new NoticeDaoImpl(this);
            }

            return this.noticeDao;
         }
      }
   }

   /**
    * Builds an OfflineNewsDao_Impl once and keeps it in offlineNewsDao. This is the field that
    * backs this getter; getOfflineNewsDao uses localNewsDao instead.
    */
   @Override
   public final OfflineNewsDao getOfflineNewsCacheDao() {
      if (this.offlineNewsDao != null) {
         return this.offlineNewsDao;
      } else {
         synchronized(this) {
            if (this.offlineNewsDao == null) {
               this.offlineNewsDao = new OfflineNewsDao_Impl(this);
            }

            return this.offlineNewsDao;
         }
      }
   }

   /**
    * Builds a PreferenceNewsDaoImpl once and keeps it in preferenceNewsDao, under the same lock
    * and second null check as the other getters.
    */
   @Override
   public final PreferenceNewsDao getUserPreferenceDao() {
      if (this.preferenceNewsDao != null) {
         return this.preferenceNewsDao;
      } else {
         synchronized(this) {
            if (this.preferenceNewsDao == null) {
               this.preferenceNewsDao = new PreferenceNewsDaoImpl(this);
            }

            return this.preferenceNewsDao;
         }
      }
   }

   /**
    * Builds a PushNewsRecordDaoImpl once and keeps it in pushNewsRecordDao. Later calls return it
    * without taking the lock.
    */
   @Override
   public final PushNewsRecordDao getPushRecordDao() {
      if (this.pushNewsRecordDao != null) {
         return this.pushNewsRecordDao;
      } else {
         synchronized(this) {
            if (this.pushNewsRecordDao == null) {
               this.pushNewsRecordDao = new PushNewsRecordDaoImpl(this);
            }

            return this.pushNewsRecordDao;
         }
      }
   }

   /**
    * Builds a SearchNewsDaoImpl once and keeps it in searchNewsDao, returned here as a
    * SearchNewsDao.
    */
   @Override
   public final SearchNewsDao getLocationDao() {
      if (this.searchNewsDao != null) {
         return this.searchNewsDao;
      } else {
         synchronized(this) {
            if (this.searchNewsDao == null) {
               this.searchNewsDao = new SearchNewsDaoImpl(this);
            }

            return this.searchNewsDao;
         }
      }
   }

   /**
    * The object cached here is a TopNewsDao constructed directly with this database and kept in
    * topNewsDao. The CommentDao type is served by getHistoryDao instead.
    */
   @Override
   public final TopNewsDao getCommentDao() {
      if (this.topNewsDao != null) {
         return this.topNewsDao;
      } else {
         synchronized(this) {
            if (this.topNewsDao == null) {
               this.topNewsDao = new TopNewsDao(this);
            }

            return this.topNewsDao;
         }
      }
   }

   /**
    * Builds a TopicNewsDao directly, with no Impl class, and keeps it in topicNewsDao for every
    * later call.
    */
   @Override
   public final TopicNewsDao getTagDao() {
      if (this.topicNewsDao != null) {
         return this.topicNewsDao;
      } else {
         synchronized(this) {
            if (this.topicNewsDao == null) {
               this.topicNewsDao = new TopicNewsDao(this);
            }

            return this.topicNewsDao;
         }
      }
   }

   /**
    * Lists the 19 table names of this schema, with empty shadow-table and view maps (capacity 0,
    * since no views exist). Keep this list in step with the tables created in createAllTables()
    * and dropped in dropAllTables().
    */
   @Override
   public final InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> shadowTablesMap = new HashMap<>(0);
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      // The tracker knows only the names passed here, in the same order createAllTables uses.
      // Room's tracker rejects an observer naming a table outside this list, so a new table needs
      // its name added here as well as in the CREATE, DROP and DELETE lists.
      return new InvalidationTracker(this, shadowTablesMap, viewTables, "news", "local_news", "preference_news", "follow_news", "news_media", "media_news", "search_news", "newest_news", "foryou_news", "headlines_news", "topic_news", "offline_news", "top_news", "comment_record", "detail_news_req_record", "city_news", "push_news_record", "election_news", "notice");
   }

   /**
    * Builds the open helper for schema version 27 and returns what the configured factory builds from it.
    */
   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // Version 27 must equal the end of the last migration step (26 to 27, not in the sources).
      // If this number is raised with no migration ending at the new version,
      // that list holds no path from 27 to it.
      RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(27) {
         // RoomOpenHelper calls this for a newly created file, before onCreate. Each statement
         // uses IF NOT EXISTS, so a table that already exists keeps its current columns instead of
         // making the call fail. Any drift that leaves is then caught by onValidateSchema.
         @Override
         public final void createAllTables(SupportSQLiteDatabase _db) {
            SupportSQLiteDatabase frameworkDb = _db;
            // `news` has 56 columns. Its key is the AUTOINCREMENT `id`, while news_id is a plain
            // NOT NULL column, so the same news_id may appear in several rows. full_content is the
            // only column here without NOT NULL. Each DEFAULT must match the default text given
            // for that column in onValidateSchema().
            MigrationSql.execInOrder(frameworkDb,
                  "CREATE TABLE IF NOT EXISTS `news` (`news_id` INTEGER NOT NULL, `title` TEXT NOT NULL DEFAULT '', `org_img_url` TEXT NOT NULL DEFAULT '', `img_url` TEXT NOT NULL DEFAULT '', `content` TEXT NOT NULL DEFAULT '', `link_url` TEXT NOT NULL DEFAULT '', `author` TEXT NOT NULL DEFAULT '', `type` TEXT NOT NULL DEFAULT 'local', `news_type` TEXT NOT NULL DEFAULT 'image', `like_count` INTEGER NOT NULL DEFAULT 0, `publish_time` INTEGER NOT NULL, `video_id` TEXT NOT NULL DEFAULT '', `media_id` INTEGER NOT NULL, `media_name` TEXT NOT NULL DEFAULT '', `media_icon_url` TEXT NOT NULL DEFAULT '', `followed` INTEGER NOT NULL DEFAULT 0, `comment_count` INTEGER NOT NULL DEFAULT 0, `is_read` INTEGER NOT NULL DEFAULT 0, `is_shown` INTEGER NOT NULL DEFAULT 0, `media_home_url` TEXT NOT NULL DEFAULT '', `content_total_length` INTEGER NOT NULL DEFAULT 0, `full_content` TEXT DEFAULT '', `voice_id` TEXT NOT NULL DEFAULT '', `push_shown` INTEGER NOT NULL DEFAULT 0, `thumbnail_url` TEXT NOT NULL DEFAULT '', `topic_id` TEXT NOT NULL DEFAULT '', `duplicate_show` INTEGER NOT NULL DEFAULT 0, `hot_word_flag` INTEGER NOT NULL DEFAULT 0, `share_count` INTEGER NOT NULL DEFAULT 0, `is_liked` INTEGER NOT NULL DEFAULT 0, `read_count` INTEGER NOT NULL DEFAULT 0, `create_time` INTEGER NOT NULL DEFAULT 0, `update_time` INTEGER NOT NULL DEFAULT 0, `tags` TEXT NOT NULL DEFAULT '', `category_id` INTEGER NOT NULL DEFAULT 0, `area_keywords` TEXT NOT NULL DEFAULT '', `image_size` TEXT NOT NULL DEFAULT '', `hot_comment` TEXT NOT NULL DEFAULT '', `is_web_view` INTEGER NOT NULL DEFAULT 0, `article_tags` TEXT NOT NULL DEFAULT '', `cover_list` TEXT NOT NULL DEFAULT '', `custom_info` TEXT NOT NULL DEFAULT '', `hot_tags` TEXT NOT NULL DEFAULT '', `category_tags` TEXT NOT NULL DEFAULT '', `push_group` INTEGER NOT NULL DEFAULT 0, `commentator_list` TEXT NOT NULL DEFAULT '', `last_read_time` INTEGER NOT NULL DEFAULT 0, `content_type` INTEGER NOT NULL DEFAULT 0, `res_id` INTEGER NOT NULL DEFAULT 0, `show_fragment` INTEGER NOT NULL DEFAULT 0, `area_list` TEXT NOT NULL DEFAULT '', `summary` TEXT NOT NULL DEFAULT '', `obj_type` INTEGER NOT NULL DEFAULT 0, `user_content` TEXT NOT NULL DEFAULT '', `election_content` TEXT NOT NULL DEFAULT '', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
                  "CREATE TABLE IF NOT EXISTS `local_news` (`news_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
                  "CREATE TABLE IF NOT EXISTS `preference_news` (`news_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `category_name` TEXT NOT NULL DEFAULT '', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)",
                  "CREATE TABLE IF NOT EXISTS `follow_news` (`news_id` INTEGER NOT NULL, `media_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)");
            // news_media keys on media_id with no AUTOINCREMENT, so the id comes from the inserted
            // data. Its insert_time default CURRENT_TIMESTAMP makes SQLite store UTC text in the
            // form YYYY-MM-DD HH:MM:SS. The unique index statement follows the search_news table
            // it indexes, because SQLite cannot index a table that does not exist yet.
            MigrationSql.execInOrder(frameworkDb,
                  "CREATE TABLE IF NOT EXISTS `news_media` (`media_id` INTEGER NOT NULL, `name` TEXT NOT NULL DEFAULT '', `category_top_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, `icon_url` TEXT NOT NULL DEFAULT '', `home_url` TEXT NOT NULL DEFAULT '', `about` TEXT NOT NULL DEFAULT '', `contact` TEXT NOT NULL DEFAULT '', `order_num` INTEGER NOT NULL, `recommend` INTEGER NOT NULL, `recommend_order_num` INTEGER NOT NULL, `show_flag` INTEGER NOT NULL DEFAULT 1, `follow` INTEGER NOT NULL DEFAULT 0, `locale` TEXT NOT NULL DEFAULT 'en', `insert_time` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, `area1` TEXT NOT NULL DEFAULT '', `area2` TEXT NOT NULL DEFAULT '', `area3` TEXT NOT NULL DEFAULT '', `category_recommend` INTEGER NOT NULL DEFAULT 0, `status` INTEGER NOT NULL DEFAULT 1, `sequence` INTEGER NOT NULL DEFAULT 0, `language` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`media_id`))",
                  "CREATE TABLE IF NOT EXISTS `media_news` (`news_id` INTEGER NOT NULL, `media_id` INTEGER NOT NULL, PRIMARY KEY(`news_id`))",
                  "CREATE TABLE IF NOT EXISTS `search_news` (`news_id` INTEGER NOT NULL, `search_key` TEXT NOT NULL DEFAULT '', `link_url` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`news_id`))",
                  "CREATE UNIQUE INDEX IF NOT EXISTS `index_search_news_search_key_link_url` ON `search_news` (`search_key`, `link_url`)");
            // In foryou_news the column `group` is an SQL keyword, so the backticks around it are
            // required in every statement that names it. newest_news keys directly on news_id, so
            // each news item can appear there at most once.
            MigrationSql.execInOrder(frameworkDb,
                  "CREATE TABLE IF NOT EXISTS `newest_news` (`news_id` INTEGER NOT NULL, `is_hot` INTEGER NOT NULL DEFAULT 0, `is_show` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`news_id`))",
                  "CREATE TABLE IF NOT EXISTS `foryou_news` (`news_id` INTEGER NOT NULL DEFAULT 0, `group` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
                  "CREATE TABLE IF NOT EXISTS `headlines_news` (`news_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)",
                  "CREATE TABLE IF NOT EXISTS `topic_news` (`news_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0)");
            // comment_record has no id column. Its key is the pair (recommend_id, reply_id), so a
            // second row with the same pair is rejected unless the insert uses a conflict clause.
            // `like` is an SQL keyword and needs its backticks wherever it is named.
            MigrationSql.execInOrder(frameworkDb,
                  "CREATE TABLE IF NOT EXISTS `offline_news` (`news_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
                  "CREATE TABLE IF NOT EXISTS `top_news` (`news_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
                  "CREATE TABLE IF NOT EXISTS `comment_record` (`news_id` INTEGER NOT NULL, `recommend_id` INTEGER NOT NULL, `reply_id` INTEGER NOT NULL, `show` INTEGER NOT NULL DEFAULT 1, `like` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`recommend_id`, `reply_id`))",
                  "CREATE TABLE IF NOT EXISTS `detail_news_req_record` (`news_id` INTEGER NOT NULL, `detail_news_id` INTEGER NOT NULL, `type` TEXT NOT NULL DEFAULT '', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            // city_news.city_name is NOT NULL with no DEFAULT, so an insert that omits it fails.
            // notice has no AUTOINCREMENT and keys on its own `id` column. Of its columns, only
            // news_img may hold NULL.
            MigrationSql.execInOrder(frameworkDb,
                  "CREATE TABLE IF NOT EXISTS `city_news` (`news_id` INTEGER NOT NULL, `city_name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
                  "CREATE TABLE IF NOT EXISTS `push_news_record` (`news_id` INTEGER NOT NULL, `type` TEXT NOT NULL DEFAULT 'local', `push_show_time` INTEGER NOT NULL DEFAULT 0, `badge_shown` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
                  "CREATE TABLE IF NOT EXISTS `election_news` (`news_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
                  "CREATE TABLE IF NOT EXISTS `notice` (`id` INTEGER NOT NULL, `news_id` INTEGER NOT NULL, `comment_id` INTEGER NOT NULL, `reply_id` INTEGER NOT NULL, `news_img` TEXT DEFAULT '', `news_title` TEXT NOT NULL DEFAULT '', `from_user_name` TEXT NOT NULL DEFAULT '', `from_user_head_url` TEXT NOT NULL DEFAULT '', `from_user_account_type` INTEGER NOT NULL, `type` INTEGER NOT NULL, `obj_type` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `notice_flag` INTEGER NOT NULL, `is_read` INTEGER NOT NULL DEFAULT 0, `notice_type` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
            // room_master_table keeps the schema identity hash in a single row with id 42.
            // RoomOpenHelper reads that row on later opens and compares it with the expected hash.
            // INSERT OR REPLACE lets this run again without a duplicate-key failure.
            frameworkDb.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // This hash literal must stay identical to the first string passed after the callback
            // object when RoomOpenHelper is built below. Change both together whenever the schema changes.
            frameworkDb.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '90fd1023d4e84e8339281ca893c4245c')");
         }

         // Drops every table of this schema. IF EXISTS lets it run on a database that lacks some
         // of them. No CREATE statement in createAllTables() declares REFERENCES, so the drop
         // order does not matter.
         @Override
         public final void dropAllTables(SupportSQLiteDatabase _db) {
            SupportSQLiteDatabase frameworkDb = _db;
            MigrationSql.execInOrder(frameworkDb, "DROP TABLE IF EXISTS `news`",
                  "DROP TABLE IF EXISTS `local_news`", "DROP TABLE IF EXISTS `preference_news`",
                  "DROP TABLE IF EXISTS `follow_news`");
            MigrationSql.execInOrder(frameworkDb, "DROP TABLE IF EXISTS `news_media`",
                  "DROP TABLE IF EXISTS `media_news`", "DROP TABLE IF EXISTS `search_news`",
                  "DROP TABLE IF EXISTS `newest_news`");
            MigrationSql.execInOrder(frameworkDb, "DROP TABLE IF EXISTS `foryou_news`",
                  "DROP TABLE IF EXISTS `headlines_news`", "DROP TABLE IF EXISTS `topic_news`",
                  "DROP TABLE IF EXISTS `offline_news`");
            MigrationSql.execInOrder(frameworkDb, "DROP TABLE IF EXISTS `top_news`",
                  "DROP TABLE IF EXISTS `comment_record`", "DROP TABLE IF EXISTS `detail_news_req_record`",
                  "DROP TABLE IF EXISTS `city_news`");
            // The last three tables are dropped with single execSQL calls rather than a batch.
            // With these drops, each of the 19 names in createAllTables is dropped once.
            frameworkDb.execSQL("DROP TABLE IF EXISTS `push_news_record`");
            frameworkDb.execSQL("DROP TABLE IF EXISTS `election_news`");
            frameworkDb.execSQL("DROP TABLE IF EXISTS `notice`");
            RoomDatabase database = NewsDb_Impl.this;
            // Callbacks are looped over here only to require each entry to be non-null; no
            // callback method is invoked. A null entry throws NullPointerException, and by then
            // every table has already been dropped.
            List callbacks = NewsDb_Impl.this.mCallbacks;
            if (callbacks != null) {
               int size = callbacks.size();
               for (int i = 0; i < size; i++) {
                  Objects.requireNonNull(NewsDb_Impl.this.mCallbacks.get(i));
               }
            }
         }

         // Called after createAllTables on a new file. It walks mCallbacks the same way
         // dropAllTables does: a null list skips the loop, and each entry is only checked for
         // null. A null entry throws NullPointerException and ends the open with an error.
         @Override
         public final void onCreate(SupportSQLiteDatabase _db) {
            RoomDatabase database = NewsDb_Impl.this;
            List callbacks = NewsDb_Impl.this.mCallbacks;
            if (callbacks != null) {
               int size = callbacks.size();
               for (int i = 0; i < size; i++) {
                  Objects.requireNonNull(NewsDb_Impl.this.mCallbacks.get(i));
               }
            }
         }

         // Keep this order: _db is stored on the database first, then
         // internalInitInvalidationTracker(_db) runs, then each callback receives the same _db in
         // list order. Neither it nor any callback runs before the handle is stored.
         @Override
         public final void onOpen(SupportSQLiteDatabase _db) {
            RoomDatabase database = NewsDb_Impl.this;
            NewsDb_Impl.this.mDatabase = _db;
            NewsDb_Impl.this.internalInitInvalidationTracker(_db);
            List callbacks = NewsDb_Impl.this.mCallbacks;
            if (callbacks != null) {
               int size = callbacks.size();
               for (int i = 0; i < size; i++) {
                  // Each callback receives the same _db handle that was just stored. A callback
                  // that throws stops the loop, so later callbacks get no onOpen call, and the
                  // exception leaves the open call.
                  NewsDb_Impl.this.mCallbacks.get(i).onOpen(_db);
               }
            }
         }

         // Checks each of the 19 tables against its expected layout, in the same order
         // createAllTables() creates them. It returns on the first mismatch, so later tables go
         // unchecked once one fails. A failure carries false and a message naming the table, its
         // model class, and the expected and found layouts. Success carries true and a null message.
         @Override
         public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            // Capacity 56 counts the 55 columns put below plus id, which goes in through
            // putAndCreateSet. That is the 56 columns of the CREATE statement in createAllTables().
            // Each column spec gives name, type, not-null, primary key position (0 when outside the
            // key) and the default as SQL text.
            HashMap<String, TableInfo.Column> _columnsNews = new HashMap<>(56);
            _columnsNews.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 0, null, 1));
            _columnsNews.put("title", new TableInfo.Column("title", "TEXT", true, 0, "''", 1));
            _columnsNews.put("org_img_url", new TableInfo.Column("org_img_url", "TEXT", true, 0, "''", 1));
            _columnsNews.put("img_url", new TableInfo.Column("img_url", "TEXT", true, 0, "''", 1));
            _columnsNews.put("content", new TableInfo.Column("content", "TEXT", true, 0, "''", 1));
            _columnsNews.put("link_url", new TableInfo.Column("link_url", "TEXT", true, 0, "''", 1));
            _columnsNews.put("author", new TableInfo.Column("author", "TEXT", true, 0, "''", 1));
            // Text defaults keep their quotes ("'local'", "''") so that they read exactly like the
            // DEFAULT clauses in createAllTables().
            _columnsNews.put("type", new TableInfo.Column("type", "TEXT", true, 0, "'local'", 1));
            _columnsNews.put("news_type", new TableInfo.Column("news_type", "TEXT", true, 0, "'image'", 1));
            _columnsNews.put("like_count", new TableInfo.Column("like_count", "INTEGER", true, 0, "0", 1));
            // publish_time has no DEFAULT in createAllTables(), and neither do news_id and
            // media_id, so their default here must stay null.
            _columnsNews.put("publish_time", new TableInfo.Column("publish_time", "INTEGER", true, 0, null, 1));
            _columnsNews.put("video_id", new TableInfo.Column("video_id", "TEXT", true, 0, "''", 1));
            _columnsNews.put("media_id", new TableInfo.Column("media_id", "INTEGER", true, 0, null, 1));
            _columnsNews.put("media_name", new TableInfo.Column("media_name", "TEXT", true, 0, "''", 1));
            _columnsNews.put("media_icon_url", new TableInfo.Column("media_icon_url", "TEXT", true, 0, "''", 1));
            _columnsNews.put("followed", new TableInfo.Column("followed", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("comment_count", new TableInfo.Column("comment_count", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("is_shown", new TableInfo.Column("is_shown", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("media_home_url", new TableInfo.Column("media_home_url", "TEXT", true, 0, "''", 1));
            _columnsNews.put("content_total_length", new TableInfo.Column("content_total_length", "INTEGER", true, 0, "0", 1));
            // Not-null is false here because full_content lacks NOT NULL in createAllTables().
            // Both places must change together.
            _columnsNews.put("full_content", new TableInfo.Column("full_content", "TEXT", false, 0, "''", 1));
            _columnsNews.put("voice_id", new TableInfo.Column("voice_id", "TEXT", true, 0, "''", 1));
            _columnsNews.put("push_shown", new TableInfo.Column("push_shown", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", true, 0, "''", 1));
            _columnsNews.put("topic_id", new TableInfo.Column("topic_id", "TEXT", true, 0, "''", 1));
            _columnsNews.put("duplicate_show", new TableInfo.Column("duplicate_show", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("hot_word_flag", new TableInfo.Column("hot_word_flag", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("share_count", new TableInfo.Column("share_count", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("is_liked", new TableInfo.Column("is_liked", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("read_count", new TableInfo.Column("read_count", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, "''", 1));
            _columnsNews.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("area_keywords", new TableInfo.Column("area_keywords", "TEXT", true, 0, "''", 1));
            _columnsNews.put("image_size", new TableInfo.Column("image_size", "TEXT", true, 0, "''", 1));
            _columnsNews.put("hot_comment", new TableInfo.Column("hot_comment", "TEXT", true, 0, "''", 1));
            _columnsNews.put("is_web_view", new TableInfo.Column("is_web_view", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("article_tags", new TableInfo.Column("article_tags", "TEXT", true, 0, "''", 1));
            _columnsNews.put("cover_list", new TableInfo.Column("cover_list", "TEXT", true, 0, "''", 1));
            _columnsNews.put("custom_info", new TableInfo.Column("custom_info", "TEXT", true, 0, "''", 1));
            _columnsNews.put("hot_tags", new TableInfo.Column("hot_tags", "TEXT", true, 0, "''", 1));
            _columnsNews.put("category_tags", new TableInfo.Column("category_tags", "TEXT", true, 0, "''", 1));
            _columnsNews.put("push_group", new TableInfo.Column("push_group", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("commentator_list", new TableInfo.Column("commentator_list", "TEXT", true, 0, "''", 1));
            _columnsNews.put("last_read_time", new TableInfo.Column("last_read_time", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("content_type", new TableInfo.Column("content_type", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("res_id", new TableInfo.Column("res_id", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("show_fragment", new TableInfo.Column("show_fragment", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("area_list", new TableInfo.Column("area_list", "TEXT", true, 0, "''", 1));
            _columnsNews.put("summary", new TableInfo.Column("summary", "TEXT", true, 0, "''", 1));
            _columnsNews.put("obj_type", new TableInfo.Column("obj_type", "INTEGER", true, 0, "0", 1));
            _columnsNews.put("user_content", new TableInfo.Column("user_content", "TEXT", true, 0, "''", 1));
            _columnsNews.put("election_content", new TableInfo.Column("election_content", "TEXT", true, 0, "''", 1));
            // id is the only key column, at position 1, matching `id INTEGER PRIMARY KEY
            // AUTOINCREMENT` in createAllTables().
            Set<TableInfo.ForeignKey> _foreignKeysNews = CollectionUtils.putAndCreateSet(_columnsNews, "id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1), 0);
            // news has no index, so the expected set is empty and matches only a table with none.
            // Adding an index in createAllTables needs a matching Index entry here, or validation
            // fails.
            HashSet<TableInfo.Index> _indicesNews = new HashSet<>(0);
            TableInfo _infoNews = new TableInfo("news", _columnsNews, _foreignKeysNews, _indicesNews);
            // TableInfo.read queries the live file for the columns, foreign keys and indices of
            // news. A table that is missing cannot match the expected layout.
            TableInfo _existingNews = TableInfo.read(_db, "news");
            // The comparison covers name, columns, foreign keys and indices. One differing type,
            // nullability, key position or default text is enough to fail the whole open.
            if (!_infoNews.equals(_existingNews)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("news(com.telrenia.android.localnews.model.News).\n Expected:\n", _infoNews, "\n Found:\n", _existingNews));
            }
            // local_news: capacity 2 holds news_id plus the id key added through putAndCreateSet.
            // id has no default here, matching its CREATE statement, which gives none.
            HashMap<String, TableInfo.Column> _columnsLocalNews = new HashMap<>(2);
            _columnsLocalNews.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 0, null, 1));
            Set<TableInfo.ForeignKey> _foreignKeysLocalNews = CollectionUtils.putAndCreateSet(_columnsLocalNews, "id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1), 0);
            HashSet<TableInfo.Index> _indicesLocalNews = new HashSet<>(0);
            TableInfo _infoLocalNews = new TableInfo("local_news", _columnsLocalNews, _foreignKeysLocalNews, _indicesLocalNews);
            TableInfo _existingLocalNews = TableInfo.read(_db, "local_news");
            if (!_infoLocalNews.equals(_existingLocalNews)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("local_news(com.telrenia.android.localnews.model.LocalNews).\n Expected:\n", _infoLocalNews, "\n Found:\n", _existingLocalNews));
            }
            // preference_news: capacity 4 counts news_id, category_id, category_name and id. Its
            // id default is "0" because its CREATE gives DEFAULT 0. follow_news, headlines_news
            // and topic_news do the same, while local_news, offline_news, top_news and the rest
            // leave id's default null.
            HashMap<String, TableInfo.Column> _columnsPreferenceNews = new HashMap<>(4);
            _columnsPreferenceNews.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 0, null, 1));
            // category_id has no DEFAULT in the CREATE statement, so its default here is null. An
            // insert that omits it fails on NOT NULL.
            _columnsPreferenceNews.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
            _columnsPreferenceNews.put("category_name", new TableInfo.Column("category_name", "TEXT", true, 0, "''", 1));
            // For validation to pass, the set returned here must hold no foreign keys. No CREATE
            // statement declares REFERENCES, and TableInfo.read reports the foreign keys the file
            // really has.
            Set<TableInfo.ForeignKey> _foreignKeysPreferenceNews = CollectionUtils.putAndCreateSet(_columnsPreferenceNews, "id", new TableInfo.Column("id", "INTEGER", true, 1, "0", 1), 0);
            HashSet<TableInfo.Index> _indicesPreferenceNews = new HashSet<>(0);
            TableInfo _infoPreferenceNews = new TableInfo("preference_news", _columnsPreferenceNews, _foreignKeysPreferenceNews, _indicesPreferenceNews);
            TableInfo _existingPreferenceNews = TableInfo.read(_db, "preference_news");
            if (!_infoPreferenceNews.equals(_existingPreferenceNews)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("preference_news(com.telrenia.android.localnews.model.PreferenceNews).\n Expected:\n", _infoPreferenceNews, "\n Found:\n", _existingPreferenceNews));
            }
            // follow_news: capacity 3 counts news_id, media_id and id. Neither news_id nor
            // media_id has a DEFAULT, so both defaults are null.
            HashMap<String, TableInfo.Column> _columnsFollowNews = new HashMap<>(3);
            _columnsFollowNews.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 0, null, 1));
            _columnsFollowNews.put("media_id", new TableInfo.Column("media_id", "INTEGER", true, 0, null, 1));
            Set<TableInfo.ForeignKey> _foreignKeysFollowNews = CollectionUtils.putAndCreateSet(_columnsFollowNews, "id", new TableInfo.Column("id", "INTEGER", true, 1, "0", 1), 0);
            HashSet<TableInfo.Index> _indicesFollowNews = new HashSet<>(0);
            TableInfo _infoFollowNews = new TableInfo("follow_news", _columnsFollowNews, _foreignKeysFollowNews, _indicesFollowNews);
            TableInfo _existingFollowNews = TableInfo.read(_db, "follow_news");
            if (!_infoFollowNews.equals(_existingFollowNews)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("follow_news(com.telrenia.android.localnews.model.FollowNews).\n Expected:\n", _infoFollowNews, "\n Found:\n", _existingFollowNews));
            }
            // news_media: capacity 22 counts the 21 columns put here plus language. media_id alone
            // is key position 1. category_top_id, category_id, order_num, recommend and
            // recommend_order_num have no DEFAULT in the CREATE, so their defaults are null.
            HashMap<String, TableInfo.Column> _columnsNewsMedia = new HashMap<>(22);
            _columnsNewsMedia.put("media_id", new TableInfo.Column("media_id", "INTEGER", true, 1, null, 1));
            _columnsNewsMedia.put("name", new TableInfo.Column("name", "TEXT", true, 0, "''", 1));
            _columnsNewsMedia.put("category_top_id", new TableInfo.Column("category_top_id", "INTEGER", true, 0, null, 1));
            _columnsNewsMedia.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
            _columnsNewsMedia.put("icon_url", new TableInfo.Column("icon_url", "TEXT", true, 0, "''", 1));
            _columnsNewsMedia.put("home_url", new TableInfo.Column("home_url", "TEXT", true, 0, "''", 1));
            _columnsNewsMedia.put("about", new TableInfo.Column("about", "TEXT", true, 0, "''", 1));
            _columnsNewsMedia.put("contact", new TableInfo.Column("contact", "TEXT", true, 0, "''", 1));
            _columnsNewsMedia.put("order_num", new TableInfo.Column("order_num", "INTEGER", true, 0, null, 1));
            _columnsNewsMedia.put("recommend", new TableInfo.Column("recommend", "INTEGER", true, 0, null, 1));
            _columnsNewsMedia.put("recommend_order_num", new TableInfo.Column("recommend_order_num", "INTEGER", true, 0, null, 1));
            _columnsNewsMedia.put("show_flag", new TableInfo.Column("show_flag", "INTEGER", true, 0, "1", 1));
            _columnsNewsMedia.put("follow", new TableInfo.Column("follow", "INTEGER", true, 0, "0", 1));
            _columnsNewsMedia.put("locale", new TableInfo.Column("locale", "TEXT", true, 0, "'en'", 1));
            // The default is stored as the bare keyword CURRENT_TIMESTAMP, without quotes, because
            // the CREATE clause uses the keyword and not a string literal. Quoting it here would
            // fail the comparison.
            _columnsNewsMedia.put("insert_time", new TableInfo.Column("insert_time", "TEXT", true, 0, "CURRENT_TIMESTAMP", 1));
            _columnsNewsMedia.put("area1", new TableInfo.Column("area1", "TEXT", true, 0, "''", 1));
            _columnsNewsMedia.put("area2", new TableInfo.Column("area2", "TEXT", true, 0, "''", 1));
            _columnsNewsMedia.put("area3", new TableInfo.Column("area3", "TEXT", true, 0, "''", 1));
            _columnsNewsMedia.put("category_recommend", new TableInfo.Column("category_recommend", "INTEGER", true, 0, "0", 1));
            _columnsNewsMedia.put("status", new TableInfo.Column("status", "INTEGER", true, 0, "1", 1));
            _columnsNewsMedia.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, "0", 1));
            // Here the column handed to putAndCreateSet is language, the last column of
            // news_media, rather than a key column. Its default "''" matches `DEFAULT ''` in the
            // CREATE statement.
            Set<TableInfo.ForeignKey> _foreignKeysNewsMedia = CollectionUtils.putAndCreateSet(_columnsNewsMedia, "language", new TableInfo.Column("language", "TEXT", true, 0, "''", 1), 0);
            HashSet<TableInfo.Index> _indicesNewsMedia = new HashSet<>(0);
            TableInfo _infoNewsMedia = new TableInfo("news_media", _columnsNewsMedia, _foreignKeysNewsMedia, _indicesNewsMedia);
            TableInfo _existingNewsMedia = TableInfo.read(_db, "news_media");
            if (!_infoNewsMedia.equals(_existingNewsMedia)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("news_media(com.telrenia.android.localnews.model.NewsMedia).\n Expected:\n", _infoNewsMedia, "\n Found:\n", _existingNewsMedia));
            }
            // media_news keys on news_id (position 1) with no AUTOINCREMENT. Capacity 2 counts
            // news_id and the media_id column added through putAndCreateSet.
            HashMap<String, TableInfo.Column> _columnsMediaNews = new HashMap<>(2);
            _columnsMediaNews.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 1, null, 1));
            Set<TableInfo.ForeignKey> _foreignKeysMediaNews = CollectionUtils.putAndCreateSet(_columnsMediaNews, "media_id", new TableInfo.Column("media_id", "INTEGER", true, 0, null, 1), 0);
            HashSet<TableInfo.Index> _indicesMediaNews = new HashSet<>(0);
            TableInfo _infoMediaNews = new TableInfo("media_news", _columnsMediaNews, _foreignKeysMediaNews, _indicesMediaNews);
            TableInfo _existingMediaNews = TableInfo.read(_db, "media_news");
            if (!_infoMediaNews.equals(_existingMediaNews)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("media_news(com.telrenia.android.localnews.model.MediaNews).\n Expected:\n", _infoMediaNews, "\n Found:\n", _existingMediaNews));
            }
            // search_news: capacity 3 counts news_id, search_key and link_url. news_id is the key,
            // and link_url arrives through putAndCreateSet.
            HashMap<String, TableInfo.Column> _columnsSearchNews = new HashMap<>(3);
            _columnsSearchNews.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 1, null, 1));
            _columnsSearchNews.put("search_key", new TableInfo.Column("search_key", "TEXT", true, 0, "''", 1));
            Set<TableInfo.ForeignKey> _foreignKeysSearchNews = CollectionUtils.putAndCreateSet(_columnsSearchNews, "link_url", new TableInfo.Column("link_url", "TEXT", true, 0, "''", 1), 0);
            HashSet<TableInfo.Index> _indicesSearchNews = new HashSet<>(1);
            // The index is unique over search_key then link_url, both ascending, as declared in
            // createAllTables(). SQLite rejects a second row with the same pair, even when its
            // news_id differs.
            _indicesSearchNews.add(new TableInfo.Index("index_search_news_search_key_link_url", true, Arrays.asList(new String[]{"search_key", "link_url"}), Arrays.asList(new String[]{"ASC", "ASC"})));
            TableInfo _infoSearchNews = new TableInfo("search_news", _columnsSearchNews, _foreignKeysSearchNews, _indicesSearchNews);
            // TableInfo.read also reads the indices, so the index name, its uniqueness flag, its
            // column order and its sort orders must all match the single Index above.
            TableInfo _existingSearchNews = TableInfo.read(_db, "search_news");
            if (!_infoSearchNews.equals(_existingSearchNews)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("search_news(com.telrenia.android.localnews.model.SearchNews).\n Expected:\n", _infoSearchNews, "\n Found:\n", _existingSearchNews));
            }
            // newest_news keys on news_id at position 1. is_hot and is_show both default "0", and
            // is_show is added last through putAndCreateSet.
            HashMap<String, TableInfo.Column> _columnsNewestNews = new HashMap<>(3);
            _columnsNewestNews.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 1, null, 1));
            _columnsNewestNews.put("is_hot", new TableInfo.Column("is_hot", "INTEGER", true, 0, "0", 1));
            Set<TableInfo.ForeignKey> _foreignKeysNewestNews = CollectionUtils.putAndCreateSet(_columnsNewestNews, "is_show", new TableInfo.Column("is_show", "INTEGER", true, 0, "0", 1), 0);
            HashSet<TableInfo.Index> _indicesNewestNews = new HashSet<>(0);
            TableInfo _infoNewestNews = new TableInfo("newest_news", _columnsNewestNews, _foreignKeysNewestNews, _indicesNewestNews);
            TableInfo _existingNewestNews = TableInfo.read(_db, "newest_news");
            if (!_infoNewestNews.equals(_existingNewestNews)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("newest_news(com.telrenia.android.localnews.model.NewestNews).\n Expected:\n", _infoNewestNews, "\n Found:\n", _existingNewestNews));
            }
            // foryou_news: capacity 3 counts news_id, group and id. Here id is the AUTOINCREMENT
            // key with a null default.
            HashMap<String, TableInfo.Column> _columnsForyouNews = new HashMap<>(3);
            // Only in foryou_news does news_id have default "0", matching `news_id INTEGER NOT
            // NULL DEFAULT 0` in createAllTables().
            _columnsForyouNews.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 0, "0", 1));
            _columnsForyouNews.put("group", new TableInfo.Column("group", "INTEGER", true, 0, "0", 1));
            Set<TableInfo.ForeignKey> _foreignKeysForyouNews = CollectionUtils.putAndCreateSet(_columnsForyouNews, "id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1), 0);
            HashSet<TableInfo.Index> _indicesForyouNews = new HashSet<>(0);
            TableInfo _infoForyouNews = new TableInfo("foryou_news", _columnsForyouNews, _foreignKeysForyouNews, _indicesForyouNews);
            TableInfo _existingForyouNews = TableInfo.read(_db, "foryou_news");
            if (!_infoForyouNews.equals(_existingForyouNews)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("foryou_news(com.telrenia.android.localnews.model.ForyouNews).\n Expected:\n", _infoForyouNews, "\n Found:\n", _existingForyouNews));
            }
            // headlines_news: news_id has no default, while id carries "0" to match `DEFAULT 0` on
            // its AUTOINCREMENT key in the CREATE statement.
            HashMap<String, TableInfo.Column> _columnsHeadlinesNews = new HashMap<>(2);
            _columnsHeadlinesNews.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 0, null, 1));
            Set<TableInfo.ForeignKey> _foreignKeysHeadlinesNews = CollectionUtils.putAndCreateSet(_columnsHeadlinesNews, "id", new TableInfo.Column("id", "INTEGER", true, 1, "0", 1), 0);
            HashSet<TableInfo.Index> _indicesHeadlinesNews = new HashSet<>(0);
            TableInfo _infoHeadlinesNews = new TableInfo("headlines_news", _columnsHeadlinesNews, _foreignKeysHeadlinesNews, _indicesHeadlinesNews);
            TableInfo _existingHeadlinesNews = TableInfo.read(_db, "headlines_news");
            if (!_infoHeadlinesNews.equals(_existingHeadlinesNews)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("headlines_news(com.telrenia.android.localnews.model.HeadlinesNews).\n Expected:\n", _infoHeadlinesNews, "\n Found:\n", _existingHeadlinesNews));
            }
            // topic_news has the same two-column layout as headlines_news, including the "0"
            // default on id. Each table is still checked by its own TableInfo.
            HashMap<String, TableInfo.Column> _columnsTopicNews = new HashMap<>(2);
            _columnsTopicNews.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 0, null, 1));
            Set<TableInfo.ForeignKey> _foreignKeysTopicNews = CollectionUtils.putAndCreateSet(_columnsTopicNews, "id", new TableInfo.Column("id", "INTEGER", true, 1, "0", 1), 0);
            HashSet<TableInfo.Index> _indicesTopicNews = new HashSet<>(0);
            TableInfo _infoTopicNews = new TableInfo("topic_news", _columnsTopicNews, _foreignKeysTopicNews, _indicesTopicNews);
            TableInfo _existingTopicNews = TableInfo.read(_db, "topic_news");
            if (!_infoTopicNews.equals(_existingTopicNews)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("topic_news(com.telrenia.android.localnews.model.TopicNews).\n Expected:\n", _infoTopicNews, "\n Found:\n", _existingTopicNews));
            }
            // offline_news: id default is null here because its CREATE has no DEFAULT on id. This
            // is where it differs from headlines_news and topic_news.
            HashMap<String, TableInfo.Column> _columnsOfflineNews = new HashMap<>(2);
            _columnsOfflineNews.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 0, null, 1));
            Set<TableInfo.ForeignKey> _foreignKeysOfflineNews = CollectionUtils.putAndCreateSet(_columnsOfflineNews, "id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1), 0);
            HashSet<TableInfo.Index> _indicesOfflineNews = new HashSet<>(0);
            TableInfo _infoOfflineNews = new TableInfo("offline_news", _columnsOfflineNews, _foreignKeysOfflineNews, _indicesOfflineNews);
            TableInfo _existingOfflineNews = TableInfo.read(_db, "offline_news");
            if (!_infoOfflineNews.equals(_existingOfflineNews)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("offline_news(com.telrenia.android.localnews.model.OfflineNews).\n Expected:\n", _infoOfflineNews, "\n Found:\n", _existingOfflineNews));
            }
            // top_news mirrors offline_news: news_id without a default, and id as key position 1
            // with a null default.
            HashMap<String, TableInfo.Column> _columnsTopNews = new HashMap<>(2);
            _columnsTopNews.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 0, null, 1));
            Set<TableInfo.ForeignKey> _foreignKeysTopNews = CollectionUtils.putAndCreateSet(_columnsTopNews, "id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1), 0);
            HashSet<TableInfo.Index> _indicesTopNews = new HashSet<>(0);
            TableInfo _infoTopNews = new TableInfo("top_news", _columnsTopNews, _foreignKeysTopNews, _indicesTopNews);
            TableInfo _existingTopNews = TableInfo.read(_db, "top_news");
            if (!_infoTopNews.equals(_existingTopNews)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("top_news(com.telrenia.android.localnews.model.TopNews).\n Expected:\n", _infoTopNews, "\n Found:\n", _existingTopNews));
            }
            // comment_record: recommend_id is key position 1 and reply_id position 2, in the order
            // PRIMARY KEY(recommend_id, reply_id) lists them, so swapping them would be a
            // mismatch. Example: a row (news_id 1, recommend_id 5, reply_id 0) and a row (news_id
            // 2, recommend_id 5, reply_id 0) cannot both exist.
            HashMap<String, TableInfo.Column> _columnsCommentRecord = new HashMap<>(5);
            _columnsCommentRecord.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 0, null, 1));
            _columnsCommentRecord.put("recommend_id", new TableInfo.Column("recommend_id", "INTEGER", true, 1, null, 1));
            _columnsCommentRecord.put("reply_id", new TableInfo.Column("reply_id", "INTEGER", true, 2, null, 1));
            // show defaults to "1" and like (added next) defaults to "0", matching `DEFAULT 1` and
            // `DEFAULT 0` in the CREATE statement.
            _columnsCommentRecord.put("show", new TableInfo.Column("show", "INTEGER", true, 0, "1", 1));
            Set<TableInfo.ForeignKey> _foreignKeysCommentRecord = CollectionUtils.putAndCreateSet(_columnsCommentRecord, "like", new TableInfo.Column("like", "INTEGER", true, 0, "0", 1), 0);
            HashSet<TableInfo.Index> _indicesCommentRecord = new HashSet<>(0);
            TableInfo _infoCommentRecord = new TableInfo("comment_record", _columnsCommentRecord, _foreignKeysCommentRecord, _indicesCommentRecord);
            TableInfo _existingCommentRecord = TableInfo.read(_db, "comment_record");
            if (!_infoCommentRecord.equals(_existingCommentRecord)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("comment_record(com.telrenia.android.localnews.model.CommentRecord).\n Expected:\n", _infoCommentRecord, "\n Found:\n", _existingCommentRecord));
            }
            // detail_news_req_record: capacity 4 counts news_id, detail_news_id, type and id. type
            // is TEXT with default "''".
            HashMap<String, TableInfo.Column> _columnsDetailNewsReqRecord = new HashMap<>(4);
            _columnsDetailNewsReqRecord.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 0, null, 1));
            _columnsDetailNewsReqRecord.put("detail_news_id", new TableInfo.Column("detail_news_id", "INTEGER", true, 0, null, 1));
            _columnsDetailNewsReqRecord.put("type", new TableInfo.Column("type", "TEXT", true, 0, "''", 1));
            Set<TableInfo.ForeignKey> _foreignKeysDetailNewsReqRecord = CollectionUtils.putAndCreateSet(_columnsDetailNewsReqRecord, "id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1), 0);
            HashSet<TableInfo.Index> _indicesDetailNewsReqRecord = new HashSet<>(0);
            TableInfo _infoDetailNewsReqRecord = new TableInfo("detail_news_req_record", _columnsDetailNewsReqRecord, _foreignKeysDetailNewsReqRecord, _indicesDetailNewsReqRecord);
            TableInfo _existingDetailNewsReqRecord = TableInfo.read(_db, "detail_news_req_record");
            if (!_infoDetailNewsReqRecord.equals(_existingDetailNewsReqRecord)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("detail_news_req_record(com.telrenia.android.localnews.model.DetailNewsReqRecord).\n Expected:\n", _infoDetailNewsReqRecord, "\n Found:\n", _existingDetailNewsReqRecord));
            }
            // city_news: city_name is not-null with a null default, so a row must always name its
            // city on insert.
            HashMap<String, TableInfo.Column> _columnsCityNews = new HashMap<>(3);
            _columnsCityNews.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 0, null, 1));
            _columnsCityNews.put("city_name", new TableInfo.Column("city_name", "TEXT", true, 0, null, 1));
            Set<TableInfo.ForeignKey> _foreignKeysCityNews = CollectionUtils.putAndCreateSet(_columnsCityNews, "id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1), 0);
            HashSet<TableInfo.Index> _indicesCityNews = new HashSet<>(0);
            TableInfo _infoCityNews = new TableInfo("city_news", _columnsCityNews, _foreignKeysCityNews, _indicesCityNews);
            TableInfo _existingCityNews = TableInfo.read(_db, "city_news");
            if (!_infoCityNews.equals(_existingCityNews)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("city_news(com.telrenia.android.localnews.model.CityNews).\n Expected:\n", _infoCityNews, "\n Found:\n", _existingCityNews));
            }
            // push_news_record: capacity 5. type is TEXT with default "'local'", and
            // push_show_time and badge_shown default "0".
            HashMap<String, TableInfo.Column> _columnsPushNewsRecord = new HashMap<>(5);
            _columnsPushNewsRecord.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 0, null, 1));
            _columnsPushNewsRecord.put("type", new TableInfo.Column("type", "TEXT", true, 0, "'local'", 1));
            _columnsPushNewsRecord.put("push_show_time", new TableInfo.Column("push_show_time", "INTEGER", true, 0, "0", 1));
            _columnsPushNewsRecord.put("badge_shown", new TableInfo.Column("badge_shown", "INTEGER", true, 0, "0", 1));
            Set<TableInfo.ForeignKey> _foreignKeysPushNewsRecord = CollectionUtils.putAndCreateSet(_columnsPushNewsRecord, "id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1), 0);
            HashSet<TableInfo.Index> _indicesPushNewsRecord = new HashSet<>(0);
            TableInfo _infoPushNewsRecord = new TableInfo("push_news_record", _columnsPushNewsRecord, _foreignKeysPushNewsRecord, _indicesPushNewsRecord);
            TableInfo _existingPushNewsRecord = TableInfo.read(_db, "push_news_record");
            if (!_infoPushNewsRecord.equals(_existingPushNewsRecord)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("push_news_record(com.telrenia.android.localnews.model.PushNewsRecord).\n Expected:\n", _infoPushNewsRecord, "\n Found:\n", _existingPushNewsRecord));
            }
            HashMap<String, TableInfo.Column> _columnsElectionNews = new HashMap<>(3);
            _columnsElectionNews.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 0, null, 1));
            // Here type is INTEGER with no default, unlike the TEXT type columns of
            // push_news_record and detail_news_req_record. A change to either side must keep the
            // INTEGER type.
            _columnsElectionNews.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
            Set<TableInfo.ForeignKey> _foreignKeysElectionNews = CollectionUtils.putAndCreateSet(_columnsElectionNews, "id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1), 0);
            HashSet<TableInfo.Index> _indicesElectionNews = new HashSet<>(0);
            TableInfo _infoElectionNews = new TableInfo("election_news", _columnsElectionNews, _foreignKeysElectionNews, _indicesElectionNews);
            TableInfo _existingElectionNews = TableInfo.read(_db, "election_news");
            if (!_infoElectionNews.equals(_existingElectionNews)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("election_news(com.telrenia.android.localnews.model.election.ElectionNews).\n Expected:\n", _infoElectionNews, "\n Found:\n", _existingElectionNews));
            }
            // notice: capacity 15 counts 14 columns put here plus notice_type. id is put first as
            // key position 1 with a null default, since the CREATE declares no DEFAULT for it.
            HashMap<String, TableInfo.Column> _columnsNotice = new HashMap<>(15);
            _columnsNotice.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
            _columnsNotice.put("news_id", new TableInfo.Column("news_id", "INTEGER", true, 0, null, 1));
            _columnsNotice.put("comment_id", new TableInfo.Column("comment_id", "INTEGER", true, 0, null, 1));
            _columnsNotice.put("reply_id", new TableInfo.Column("reply_id", "INTEGER", true, 0, null, 1));
            // news_img is nullable, matching `news_img TEXT DEFAULT ''` without NOT NULL in
            // createAllTables().
            _columnsNotice.put("news_img", new TableInfo.Column("news_img", "TEXT", false, 0, "''", 1));
            _columnsNotice.put("news_title", new TableInfo.Column("news_title", "TEXT", true, 0, "''", 1));
            _columnsNotice.put("from_user_name", new TableInfo.Column("from_user_name", "TEXT", true, 0, "''", 1));
            _columnsNotice.put("from_user_head_url", new TableInfo.Column("from_user_head_url", "TEXT", true, 0, "''", 1));
            _columnsNotice.put("from_user_account_type", new TableInfo.Column("from_user_account_type", "INTEGER", true, 0, null, 1));
            _columnsNotice.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
            _columnsNotice.put("obj_type", new TableInfo.Column("obj_type", "INTEGER", true, 0, null, 1));
            _columnsNotice.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
            _columnsNotice.put("notice_flag", new TableInfo.Column("notice_flag", "INTEGER", true, 0, null, 1));
            _columnsNotice.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, "0", 1));
            // notice_type, the last notice column, goes in through putAndCreateSet with default
            // "0". is_read above also defaults "0".
            Set<TableInfo.ForeignKey> _foreignKeysNotice = CollectionUtils.putAndCreateSet(_columnsNotice, "notice_type", new TableInfo.Column("notice_type", "INTEGER", true, 0, "0", 1), 0);
            HashSet<TableInfo.Index> _indicesNotice = new HashSet<>(0);
            TableInfo _infoNotice = new TableInfo("notice", _columnsNotice, _foreignKeysNotice, _indicesNotice);
            TableInfo _existingNotice = TableInfo.read(_db, "notice");
            if (!_infoNotice.equals(_existingNotice)) {
               return new RoomOpenHelper.ValidationResult(false, RoomSupport.mismatchMessage("notice(com.telrenia.android.localnews.model.Notice).\n Expected:\n", _infoNotice, "\n Found:\n", _existingNotice));
            }
            // Reached only when all 19 comparisons match. The null message marks success.
            return new RoomOpenHelper.ValidationResult(true, null);
         }

         // Does nothing, so no work runs after the migration steps.
         @Override
         public final void onPostMigrate(SupportSQLiteDatabase _db) {
         }

         // Runs before the migration steps. It drops Room's FTS content-sync triggers; no CREATE
         // statement in this schema declares an FTS table.
         @Override
         public final void onPreMigrate(SupportSQLiteDatabase _db) {
            DBUtil.dropFtsSyncTriggers(_db);
         }
      }, "90fd1023d4e84e8339281ca893c4245c", "2e89ac828be2e1fe9e0bbc1a75a8cb2a");
      // The open helper must be set on the builder before builder.build() builds the config handed on
      // below.
      SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
      // configuration.name is passed through unchanged. By the SupportSQLiteOpenHelper convention,
      // a null name gives an in-memory database.
      builder.name(configuration.name);
      // openHelper is the callback, so the framework's create, upgrade and open events reach the
      // delegate above through RoomOpenHelper.
      builder.callback(openHelper);
      SupportSQLiteOpenHelper.Configuration _sqliteConfig = builder.build();
      // The factory in the configuration decides which SQLite implementation opens the file. This
      // method only hands it the built config.
      return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
   }

   /**
    * Empties each of the 19 tables but keeps the schema and room_master_table. The DELETE list
    * must name the same tables as createInvalidationTracker and createAllTables.
    */
   @Override
   public final void clearAllTables() {
      // Room's check throws if this runs on the main thread, unless the configuration allows
      // main-thread queries.
      super.assertNotMainThread();
      final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
         // All deletes share one transaction. If any DELETE throws, setTransactionSuccessful is
         // skipped and endTransaction rolls every table back, so no table is left half-cleared
         // while others are empty.
         super.beginTransaction();
         for (String table : new String[]{"news", "local_news", "preference_news", "follow_news", "news_media", "media_news", "search_news", "newest_news", "foryou_news", "headlines_news", "topic_news", "offline_news", "top_news", "comment_record", "detail_news_req_record", "city_news", "push_news_record", "election_news", "notice"}) {
            _db.execSQL("DELETE FROM `" + table + "`");
         }
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // A FULL checkpoint writes the write-ahead log back into the main file. The result cursor
         // is closed at once because only the side effect matters.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         // SQLite refuses VACUUM inside a transaction. Example: when the caller already had a
         // transaction open, endTransaction above leaves that outer one open, inTransaction stays
         // true, and the VACUUM is skipped. Otherwise VACUUM rebuilds the file and releases the
         // space the deletes freed.
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }
      }
   }

   /**
    * Maps each of 19 DAO classes to the type-converter classes it needs. Each list is empty, so no
    * DAO needs a converter supplied to the builder.
    */
   @Override
   public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
      // NewsDao here resolves to this package's class. app.db.dao.NewsDao is a separate key
      // further down, so both entries remain in the map.
      _typeConvertersMap.put(NewsDao.class, Collections.emptyList());
      _typeConvertersMap.put(NewsMediaDao.class, Collections.emptyList());
      _typeConvertersMap.put(LocalNewsDao.class, Collections.emptyList());
      _typeConvertersMap.put(FollowNewsDao.class, Collections.emptyList());
      _typeConvertersMap.put(PreferenceNewsDao.class, Collections.emptyList());
      _typeConvertersMap.put(CityNewsDao.class, Collections.emptyList());
      _typeConvertersMap.put(MediaNewsDao.class, Collections.emptyList());
      _typeConvertersMap.put(SearchNewsDao.class, Collections.emptyList());
      _typeConvertersMap.put(NewestNewsDao.class, Collections.emptyList());
      _typeConvertersMap.put(ForyouNewsDao.class, Collections.emptyList());
      _typeConvertersMap.put(HeadlinesNewsDao.class, Collections.emptyList());
      _typeConvertersMap.put(TopicNewsDao.class, Collections.emptyList());
      _typeConvertersMap.put(OfflineNewsDao.class, Collections.emptyList());
      _typeConvertersMap.put(DetailNewsReqDao.class, Collections.emptyList());
      _typeConvertersMap.put(TopNewsDao.class, Collections.emptyList());
      _typeConvertersMap.put(CommentDao.class, Collections.emptyList());
      _typeConvertersMap.put(PushNewsRecordDao.class, Collections.emptyList());
      _typeConvertersMap.put(app.db.dao.NewsDao.class, Collections.emptyList());
      _typeConvertersMap.put(NoticeDao.class, Collections.emptyList());
      return _typeConvertersMap;
   }

   /**
    * Builds a CityNewsDaoImpl once and keeps it in cityNewsDao, under the same double-checked lock
    * as the other getters.
    */
   @Override
   public final CityNewsDao getFavoriteDao() {
      if (this.cityNewsDao != null) {
         return this.cityNewsDao;
      } else {
         synchronized(this) {
            if (this.cityNewsDao == null) {
               this.cityNewsDao = new CityNewsDaoImpl(this);
            }

            return this.cityNewsDao;
         }
      }
   }

   /**
    * Builds a CommentDaoImpl once and keeps it in commentDao. This getter, not getCommentDao, is
    * the one that returns a CommentDao.
    */
   @Override
   public final CommentDao getHistoryDao() {
      if (this.commentDao != null) {
         return this.commentDao;
      } else {
         synchronized(this) {
            if (this.commentDao == null) {
               this.commentDao = new CommentDaoImpl(this);
            }

            return this.commentDao;
         }
      }
   }

   /**
    * Builds a DetailNewsReqDaoImpl once and keeps it in detailNewsReqDao, returned as a
    * DetailNewsReqDao.
    */
   @Override
   public final DetailNewsReqDao getSearchDao() {
      if (this.detailNewsReqDao != null) {
         return this.detailNewsReqDao;
      } else {
         synchronized(this) {
            if (this.detailNewsReqDao == null) {
               this.detailNewsReqDao = new DetailNewsReqDaoImpl(this);
            }

            return this.detailNewsReqDao;
         }
      }
   }

   /**
    * Caches an ElectionNewsDaoImpl in electionNewsDao and returns it as app.db.dao.NewsDao. That
    * type is named in full because this package has its own NewsDao.
    */
   @Override
   public final app.db.dao.NewsDao getDraftDao() {
      if (this.electionNewsDao != null) {
         return this.electionNewsDao;
      } else {
         synchronized(this) {
            if (this.electionNewsDao == null) {
               this.electionNewsDao = new ElectionNewsDaoImpl(this);
            }

            return this.electionNewsDao;
         }
      }
   }

   /**
    * Builds a FollowNewsDaoImpl once and keeps it in followNewsDao, returned here as a
    * FollowNewsDao.
    */
   @Override
   public final FollowNewsDao getMediaDao() {
      if (this.followNewsDao != null) {
         return this.followNewsDao;
      } else {
         synchronized(this) {
            if (this.followNewsDao == null) {
               this.followNewsDao = new FollowNewsDaoImpl(this);
            }

            return this.followNewsDao;
         }
      }
   }

   /**
    * Builds a ForyouNewsDaoImpl once and keeps it in foryouNewsDao. Later calls skip the lock.
    */
   @Override
   public final ForyouNewsDao getChannelDao() {
      if (this.foryouNewsDao != null) {
         return this.foryouNewsDao;
      } else {
         synchronized(this) {
            if (this.foryouNewsDao == null) {
               this.foryouNewsDao = new ForyouNewsDaoImpl(this);
            }

            return this.foryouNewsDao;
         }
      }
   }

   /**
    * Builds a HeadlinesNewsDaoImpl once and keeps it in headlinesNewsDao, returned as a
    * HeadlinesNewsDao.
    */
   @Override
   public final HeadlinesNewsDao getBookmarkDao() {
      if (this.headlinesNewsDao != null) {
         return this.headlinesNewsDao;
      } else {
         synchronized(this) {
            if (this.headlinesNewsDao == null) {
               this.headlinesNewsDao = new HeadlinesNewsDaoImpl(this);
            }

            return this.headlinesNewsDao;
         }
      }
   }

   /**
    * Returns the generated migrations in ascending order of version. The generated steps 2-3,
    * 6-7, 7-8 and 21-22 to 26-27 are not in the sources; 2-3, 6-7 and 22-23 come from
    * DatabaseMigrations in NewsDb.getInstance, and an upgrade with no path is rebuilt empty.
    */
   @Override
   public final List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
      // Builds a new fixed-size list of 13 steps on each call; callers cannot add to it or remove
      // from it. Each step is built with no arguments, so autoMigrationSpecs is never read. Room
      // keys every Migration by its own start and end versions, so a new step must carry the right
      // pair, and its place in this array does not set its order.
      return Arrays.asList(new Migration[]{new NewsMediaMigration1To2(), new Migration4To5(), new Migration5To6(), new NewsMigration9To10(), new Migration11To12(), new Migration13To14(), new Migration14To15(), new Migration15To16(), new Migration16To17(), new NewsMigration17To18(), new NewsMigration18To19(), new NewsMigration19To20(), new NewsMigration20To21()});
   }

   /**
    * Returns a new empty set, so the builder needs no AutoMigrationSpec instances for this
    * database.
    */
   @Override
   public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      return new HashSet<>();
   }
}

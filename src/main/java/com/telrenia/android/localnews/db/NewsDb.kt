/*
 * Room database for the app's news tables, opened once per process through getInstance. Room
 * implements the abstract DAO accessors, and the alias methods return those same DAOs under other
 * names. The companion also holds a Mutex that OfflineNewsDao.insertOrUpdate takes around its
 * check-then-insert.
 */
package com.telrenia.android.localnews.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.db.dao.CityNewsDao
import app.db.dao.CommentDao
import app.db.dao.DatabaseMigrations
import app.db.dao.DetailNewsReqDao
import app.db.dao.NewsDao as DraftDao
import app.db.dao.FollowNewsDao
import app.db.dao.HeadlinesNewsDao
import app.db.dao.LocalNewsDao
import app.db.dao.MediaNewsDao
import app.db.dao.ForyouNewsDao
import app.db.dao.NewsMediaDao
import app.db.dao.NoticeDao
import app.db.dao.PreferenceNewsDao
import app.db.dao.PushNewsRecordDao
import app.db.dao.SearchNewsDao
import app.db.dao.TopNewsSource
import app.db.dao.TopicNewsSource
import kotlinx.coroutines.sync.Mutex

/**
 * Database for save news.
 */
abstract class NewsDb : RoomDatabase() {

    abstract fun getBookmarkDao(): HeadlinesNewsDao

    abstract fun getMediaDao(): FollowNewsDao

    abstract fun getChannelDao(): ForyouNewsDao

    abstract fun getLocationDao(): SearchNewsDao

    abstract fun getUserPreferenceDao(): PreferenceNewsDao

    abstract fun getOfflineNewsCacheDao(): OfflineNewsDao

    abstract fun getNewsCategoryDao(): NewsMediaDao

    abstract fun getFavoriteDao(): CityNewsDao

    abstract fun getSearchDao(): DetailNewsReqDao

    abstract fun getNewsSourceDao(): NoticeDao

    abstract fun getSavedNewsDao(): NewsDao

    abstract fun getPushRecordDao(): PushNewsRecordDao

    abstract fun getOfflineNewsDao(): LocalNewsDao

    abstract fun getTagDao(): TopicNewsSource

    abstract fun getReadHistoryDao(): MediaNewsDao

    abstract fun getHistoryDao(): CommentDao

    abstract fun getDraftDao(): DraftDao

    abstract fun getCommentDao(): TopNewsSource

    // The same DAOs under the names other callers use
    fun newsDao() = getSavedNewsDao()

    fun savedNewsDao() = getSavedNewsDao()

    fun newsMediaDao() = getNewsCategoryDao()

    fun newsCategoryDao() = getNewsCategoryDao()

    fun offlineNewsDao() = getOfflineNewsCacheDao()

    fun followNewsDao() = getMediaDao()

    fun readHistoryDao() = getReadHistoryDao()

    companion object {

        // Volatile so that a database built under the lock is seen by other threads reading it
        // outside the lock.
        @Volatile
        var instance: NewsDb? = null

        // Shared suspend-friendly lock; it serializes only the code that takes it, not every
        // database access.
        val lock = Mutex()

        fun getInstance(context: Context): NewsDb {
            // Double-checked locking: the fast path skips synchronized once the database is built,
            // and the second null check inside stops two threads that both saw null from building
            // two databases.
            return instance ?: synchronized(this) {
                // Opens news.db with the listed step migrations. When an upgrade needs a version
                // step that is not covered, for example from 3 to 4,
                // fallbackToDestructiveMigration makes Room drop and recreate the tables, losing
                // the stored news.
                instance ?: Room.databaseBuilder(context, NewsDb::class.java, "news.db")
                    .addMigrations(
                        DatabaseMigrations.MIGRATION_2_3,
                        DatabaseMigrations.MIGRATION_6_7,
                        DatabaseMigrations.MIGRATION_10_11,
                        DatabaseMigrations.MIGRATION_12_13,
                        DatabaseMigrations.MIGRATION_22_23
                    )
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { instance = it; }
            }
        }

        fun getDatabase(context: Context) = getInstance(context)

        fun db(context: Context) = getInstance(context)

    }

}

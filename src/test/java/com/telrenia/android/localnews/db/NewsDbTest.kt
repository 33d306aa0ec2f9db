package com.telrenia.android.localnews.db

import android.app.Application
import androidx.paging.PagingSource
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.db.dao.NewsMigration17To18
import com.telrenia.android.localnews.model.MediaNews
import com.telrenia.android.localnews.model.News
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsDbTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @After
    fun closeDb() {
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    private fun news(newsId: Long, publishTime: Long) = News(
        newsId = newsId, title = "title $newsId", publishTime = publishTime, createTime = 0, updateTime = 0,
        tags = "", categoryId = 0, areaKeywords = "", imageSize = "", hotCommentJson = "", isWebView = 0,
        articleTag = "", coverListJson = "", customInfoJson = "", hotTags = "", categoryTags = "", pushGroup = 0,
        commentatorListJson = "", lastReadTime = 0, showContentType = 0, resId = 0, showFragment = 0,
        areaListJson = "", summary = "", objType = 0, userContentJson = "", electionContentJson = ""
    )

    @Test
    fun opensThroughGetInstanceAndPassesItsSchemaCheck() {
        val db = NewsDb.getInstance(context)
        assertSame(db, NewsDb.getInstance(context))
        // Opening creates all of NewsDb_Impl's tables and its room_master_table.
        val cursor = db.openHelper.writableDatabase.query("SELECT name FROM sqlite_master WHERE type = 'table'")
        val tables = cursor.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet() }
        assertTrue(tables.containsAll(listOf("news", "news_media", "election_news", "notice", "room_master_table")))
    }

    @Test
    fun newsStoredThroughTheDaoIsReadBackPagedAndById() = runBlocking {
        val dao = NewsDb.getInstance(context).getSavedNewsDao()
        for (i in 1L..3L) dao.insert(news(100 + i, i))
        // pagingSource pages one media's news: those linked to it in media_news.
        NewsDb.getInstance(context).readHistoryDao().insertMediaNews((1L..3L).map { MediaNews(100 + it, 7) })

        val first = dao.pagingSource(7).load(PagingSource.LoadParams.Refresh(null, 2, false))
                as PagingSource.LoadResult.Page
        assertEquals(2, first.data.size)
        assertEquals(2, first.nextKey)
        val second = dao.pagingSource(7).load(PagingSource.LoadParams.Append(2, 2, false))
                as PagingSource.LoadResult.Page
        assertEquals(1, second.data.size)
        assertNull(second.nextKey)

        val stored = second.data[0]
        assertEquals(stored.newsId, dao.queryNewsById(stored.id)!!.newsId)
        assertEquals("title ${stored.newsId}", dao.queryNewsById(stored.id)!!.title)
    }

    @Test
    fun shippedMigrationAddsItsColumnsToAnOlderNewsTable() {
        val helper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name("news17.db")
                .callback(object : SupportSQLiteOpenHelper.Callback(17) {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        db.execSQL("CREATE TABLE `news` (`news_id` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                        db.execSQL("INSERT INTO `news` (`news_id`) VALUES (7)")
                    }

                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }).build()
        )
        val db = helper.writableDatabase
        NewsMigration17To18().migrate(db)
        db.query("SELECT news_id, is_web_view, article_tags, category_tags FROM news").use {
            assertTrue(it.moveToFirst())
            assertEquals(7, it.getInt(0))
            assertEquals(0, it.getInt(1))
            assertEquals("", it.getString(3))
        }
        helper.close()
    }
}

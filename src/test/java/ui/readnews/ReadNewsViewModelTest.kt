package ui.readnews

import android.os.Looper
import app.items.AppContextHolder
import app.startup.ProcessSettings
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Reading history: articles the reader opened (marked read with their read time, as the
 * article screen does) are listed latest read first; "mark all unread" empties the history but
 * keeps the articles. A news stored under two types is listed once.
 */
@RunWith(RobolectricTestRunner::class)
class ReadNewsViewModelTest {

    @Before
    fun storage() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        AppContextHolder.application = app
        ProcessSettings.application = app
    }

    @After
    fun closeDb() {
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    private fun news(newsId: Long) = News(
        newsId = newsId, title = "title $newsId", publishTime = newsId, createTime = 0, updateTime = 0,
        tags = "", categoryId = 0, areaKeywords = "", imageSize = "", hotCommentJson = "", isWebView = 0,
        articleTag = "", coverListJson = "", customInfoJson = "", hotTags = "", categoryTags = "", pushGroup = 0,
        commentatorListJson = "", lastReadTime = 0, showContentType = 0, resId = 0, showFragment = 0,
        areaListJson = "", summary = "", objType = 0, userContentJson = "", electionContentJson = ""
    )

    private fun <T> await(read: () -> T?): T {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value within 30 s")
    }

    private fun shownIds(vm: ReadNewsViewModel): List<Long> {
        vm.readNewsList.value = null
        vm.loadReadNews()
        return await { vm.readNewsList.value }.map { it.newsId }
    }

    @Test
    fun readArticlesAreListedLatestFirstUntilMarkedUnread() = runBlocking {
        val vm = ReadNewsViewModel()
        val repository = vm.repository
        for (id in 1L..3L) repository.saveNews(news(id))
        // News 1 is stored a second time, as a copy of its own under another type (a related news).
        repository.db.getSavedNewsDao().insert(news(1).apply { type = "relate_news" })
        // What the article screen does on opening (MarkReadNewsTask): read flag, then read time.
        for ((id, at) in listOf(2L to 1_000L, 1L to 2_000L)) {
            repository.markReadNews(id)
            repository.updateReadTime(id, at)
        }
        assertEquals(listOf(1L, 2L), shownIds(vm))

        vm.markUnReadAll()
        assertTrue(await { vm.markUnReadResult.value })
        assertEquals(emptyList<Long>(), shownIds(vm))
        // The articles themselves stay.
        for (id in 1L..3L) assertEquals(listOf(id), repository.db.getSavedNewsDao().queryAllByNewsId(id).map { it.newsId }.distinct())
    }
}

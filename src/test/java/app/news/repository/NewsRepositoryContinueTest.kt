package app.news.repository

import android.app.Application
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.ContinueNewsParameter
import com.telrenia.android.localnews.model.LocalNews
import com.telrenia.android.localnews.model.News
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NewsRepositoryContinueTest {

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
    ).apply { type = "local" }

    @Test
    fun localContinueReadingListsTheUnreadNewsAfterTheCurrentOne() = runBlocking {
        val repository = NewsRepository(NewsDb.getInstance(RuntimeEnvironment.getApplication()))
        for (id in 11L..14L) repository.db.getSavedNewsDao().insert(news(id).apply { if (id == 14L) isRead = 1 })
        repository.insertLocalNews((11L..14L).map { LocalNews(it) })
        val parameter = ContinueNewsParameter("local", "local")

        val next = repository.getContinueReadNewsLocalFirst(news(12), parameter)
        assertEquals(listOf(13L), next.map { it.newsId })
        // A news the local tab never listed has nothing to continue with.
        assertEquals(emptyList<News>(), repository.getContinueReadNewsLocalFirst(news(99), parameter))
    }
}

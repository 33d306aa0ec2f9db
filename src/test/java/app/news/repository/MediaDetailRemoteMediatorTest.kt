package app.news.repository

import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingState
import androidx.paging.RemoteMediator.MediatorResult
import app.items.AppContextHolder
import app.startup.ProcessSettings
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsMedia
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import newsbackend.SharedNewsServer
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A news source's page (paging itself: MediaDetailActivityTest): a source the backend
 * reports offline (-5005) on /api/news/newsMediaPage is removed from the device.
 */
@OptIn(androidx.paging.ExperimentalPagingApi::class)
@RunWith(RobolectricTestRunner::class)
class MediaDetailRemoteMediatorTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            SharedNewsServer.use()
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun storage() {
        MMKV.initialize(app)
        AppContextHolder.application = app
        ProcessSettings.application = app
    }

    @After
    fun closeDb() {
        NewsDb.instance?.close()
        NewsDb.instance = null
    }

    private fun state(pageSize: Int) = PagingState<Int, News>(listOf(), null, PagingConfig(pageSize), 0)

    @Test
    fun aSourceTheBackendTookOfflineIsRemoved() = runBlocking {
        val db = NewsDb.getInstance(app)
        val gone = NewsMedia(mediaId = 99, mediaName = "Gone Weekly", categoryTopId = 1, categoryId = 1, orderNum = 0,
            recommend = 0, recommendOrderNum = 0, showFlag = 1, follow = 1, categoryRecommend = 0, status = 1,
            sequence = 0, language = "ko")
        db.newsCategoryDao().setMediaFollowed(gone, true)

        val result = MediaDetailRemoteMediator(db, 99).load(LoadType.REFRESH, state(6)) as MediatorResult.Success
        assertTrue(result.endOfPaginationReached)
        assertNull(db.newsCategoryDao().getMediaById(99) as NewsMedia?)
    }
}

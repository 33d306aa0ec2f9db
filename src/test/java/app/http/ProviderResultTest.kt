package app.http

import com.common.android.coroutinehttp.lib.ApiException
import com.telrenia.android.localnews.network.req.NewestReq
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import newsbackend.NewsServer
import newsbackend.SeedData
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The client's provider (Retrofit + OkHttp + the app's Flow call adapter) against the backend
 * stand-in: a session token, a paged news call and an error reply. Until the model classes that
 * LocalNewsApi names compile, the calls are declared here on the same paths.
 */
@RunWith(RobolectricTestRunner::class)
class ProviderResultTest {

    interface NewsCalls {
        @POST("/api/enter/init")
        fun initSession(@Body req: HashMap<String, Any>): Flow<BaseResponse<Map<String, Any?>?>>

        @POST("/api/news/newestNews")
        fun fetchNewestNews(@Header("token") token: String, @Body req: NewestReq): Flow<BaseResponse<PageResponse<Map<String, Any?>>?>>

        @POST("/api/news/newsInfo")
        fun fetchNewsInfo(@Header("token") token: String, @Body req: HashMap<String, Any>): Flow<BaseResponse<Map<String, Any?>?>>
    }

    object Provider : ProviderResult<NewsCalls>() {
        override lateinit var api: NewsCalls

        fun build() {
            api = create(NewsCalls::class.java)
        }
    }

    companion object {
        private lateinit var server: NewsServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = NewsServer(SeedData.load())
            server.start(0)
            System.setProperty(ProviderResult.BASE_URL_PROPERTY, server.baseUrl())
            Provider.build()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty(ProviderResult.BASE_URL_PROPERTY)
        }
    }

    private fun newToken(): String = runBlocking {
        var token = ""
        Provider.collectResult(Provider.requestFlow { initSession(hashMapOf("type" to 0)) }) { token = it["token"] as String }
        token
    }

    private fun newestPage(token: String, page: Int): Pair<PageResponse<Map<String, Any?>>?, Throwable?> = runBlocking {
        var result: PageResponse<Map<String, Any?>>? = null
        var error: Throwable? = null
        Provider.collectResult(
            Provider.requestFlow { fetchNewestNews(token, NewestReq(page, 5, 0, 0)) },
            onError = { error = it },
        ) { result = it }
        result to error
    }

    @Test
    fun sessionTokenOpensThePagedNewsFeed() {
        val (noSession, refused) = newestPage("", 1)
        assertNull(noSession)
        assertEquals(NewsServer.CODE_TOKEN_INVALID, (refused as ApiException).defaultErrorCode)

        val token = newToken()
        assertTrue(token.isNotEmpty())
        val (first, _) = newestPage(token, 1)
        assertEquals(5, first!!.list!!.size)
        assertEquals(2, first.nextPage)
        // 49 seed news in pages of 5: the tenth page holds four and names itself as the next.
        val (last, _) = newestPage(token, 10)
        assertEquals(4, last!!.list!!.size)
        assertEquals(10, last.nextPage)
        val seen = (first.list!! + last.list!!).map { (it["news_id"] as Number).toLong() }
        assertEquals(seen.sortedDescending(), seen)
    }

    @Test
    fun nonZeroCodeGoesToOnErrorNotOnSuccess() = runBlocking {
        val token = newToken()
        var success = false
        var error: Throwable? = null
        Provider.collectResult(
            Provider.requestFlow { fetchNewsInfo(token, hashMapOf("news_id" to 1)) },
            onError = { error = it },
        ) { success = true }
        assertEquals(false, success)
        assertEquals(NewsServer.CODE_NOT_FOUND, (error as ApiException).defaultErrorCode)
    }
}

package app.api

import app.auth.AuthInterceptor
import app.http.ProviderResult
import app.items.AppContextHolder
import com.common.android.coroutinehttp.lib.ApiException
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.FullNewsReq
import com.telrenia.android.localnews.network.req.InitType
import com.telrenia.android.localnews.network.req.NewestReq
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.NewsInfoRsp
import com.google.gson.Gson
import app.startup.ProcessSettings
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import newsbackend.NewsServer
import newsbackend.SharedNewsServer
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The app's own client (ApiHolder with its interceptors and Flow adapter) against the backend
 * stand-in: the first call finds no token, AuthInterceptor enters a session and stores it, and the
 * news page and the article load with it; a non-zero code reaches onError.
 */
@RunWith(RobolectricTestRunner::class)
class NewsApiJoinedTest {

    @Before
    fun initStorage() {
        SharedNewsServer.use()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        // What NewsApplication.onCreate sets: the request signer and the analytics preferences
        // read the application from these.
        AppContextHolder.application = RuntimeEnvironment.getApplication()
        ProcessSettings.application = RuntimeEnvironment.getApplication()
    }

    @Test
    fun sessionTokenThenNewsPageAndArticle() = runBlocking {
        var page: PageResponse<News?>? = null
        ApiHolder.collectResult(ApiHolder.requestFlow { fetchNewestNews(NewestReq(1, 5, 0, 0)) }) { page = it }
        val stored = Gson().fromJson(MMKV.defaultMMKV().decodeString("key_auth_model"), AuthModel::class.java)
        assertTrue(stored.token.isNotEmpty())
        assertEquals(5, page!!.list!!.size)
        assertEquals(2, page!!.nextPage)

        val first = page!!.list!![0]!!
        var article: NewsInfoRsp? = null
        ApiHolder.collectResult(ApiHolder.requestFlow { fetchNewsInfo(FullNewsReq(first.newsId)) }) { article = it }
        assertEquals(first.newsId, article!!.news!!.newsId)
        assertEquals(article!!.news!!.contentLength, article!!.news!!.content.length)
    }

    @Test
    fun nonZeroCodeReachesOnError() = runBlocking {
        var error: Throwable? = null
        ApiHolder.collectResult(ApiHolder.requestFlow { fetchNewsInfo(FullNewsReq(1)) }, onError = { error = it }) { }
        assertEquals(NewsServer.CODE_NOT_FOUND, (error as ApiException).defaultErrorCode)
    }

    @Test
    fun sessionAnsweringExpiredEndsWithThatAnswer() {
        // Every reply, the session's own included, says -8 (session expired).
        val expired = Interceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{\"code\":-8,\"message\":\"expired\",\"data\":null}".toResponseBody("application/json".toMediaType())).build()
        }
        val joined = ApiHolder.api
        ApiHolder.api = object : ProviderResult<LocalNewsApi>() {
            override var api = create(LocalNewsApi::class.java, AuthInterceptor(), expired)
        }.api
        try {
            assertEquals(-8, ApiHolder.api.initSessionCall(InitType.createDef()).execute().body()!!.code)
        } finally {
            ApiHolder.api = joined
        }
    }
}

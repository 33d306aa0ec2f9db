package com.telrenia.android.localnews.ui.news.detail

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.speech.tts.TextToSpeech
import app.api.ApiHolder
import app.news.list.FavorNewsAdapter
import app.notify.TTSPushReceiver
import app.popup.ToolbarMenuType
import app.util3.TtsHolder
import app.ads3.AdHelper
import app.news2.ImageViewHolder
import com.telrenia.android.localnews.service.NotificationService
import com.google.gson.Gson
import com.google.gson.JsonParser
import app.home.news.NewsAdapter
import app.newsdetail.NewsContentFragment
import app.newsdetail.NewsDetailNavigator
import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.db.NewsDao
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.ParagraphModel
import com.telrenia.android.localnews.model.FavorNews
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.CommonNewsIdReq
import com.telrenia.android.localnews.ui.me.favor.FavorNewsActivity
import com.telrenia.android.localnews.ui.news.detail.image.ImageViewerActivity
import com.telrenia.android.localnews.ui.settings.BrowserModeActivity
import com.telrenia.android.localnews.widget.LikeShareView
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import newsbackend.SharedNewsServer
import newsbackend.tapOnScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration
import java.util.Locale

/**
 * An article opened from a feed item is completed with its full text from the backend (and
 * the saved row with it); its like button likes it on the backend and in the saved row; its listen
 * button reads it aloud, title first. Below it the related news show (those the feed stored
 * already too), and its end pops up the first news to read next. A favourite removed from its menu
 * leaves Me → Favourites. The news to read next also
 * show in the compact and large reading modes; an inline picture, once asked for, has a height and
 * opens the viewer. A voice news shows its player in its first paragraph, and its float
 * once that scrolls away.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class NewsDetailActivityTest {

    @Before
    fun backend() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        SharedNewsServer.use()
    }

    @After
    fun closeDb() {
        NewsDb.instance?.close()
        NewsDb.instance = null
        // The like bar keeps a repository on the database it first saw; it must not outlive it.
        LikeShareView.likeDao = null
        TTSPushReceiver.currentNews = null
        TTSPushReceiver.pendingNews = null
        TtsHolder.tts = null
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The like bars under [view] that are on screen. */
    private fun shownLikeBars(view: View): List<LikeShareView> = when {
        !view.isShown -> emptyList()
        view is LikeShareView -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { shownLikeBars(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens article 50002 from a feed screen, stored as the For You feed saved it: the opening of the text and the full length. */
    private fun openForYouArticle(dao: NewsDao): NewsDetailActivity {
        val item = Gson().fromJson(
            "{\"news_id\":50002,\"title\":\"Heavy rain expected across the north this weekend\",\"content\":\"Forecasters expect up to 60 millimetres\",\"content_total_length\":267}",
            News::class.java
        )
        val saved = runBlocking {
            dao.insert(item.apply { type = "foryou" })
            dao.queryByIdAndType(50002, "foryou").single()
        }
        val feed = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        NewsDetailNavigator.startDetailActivity(feed, saved.id, saved.newsId, null, null, "Foryou")
        return Robolectric.buildActivity(NewsDetailActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()
    }

    @Test
    fun openedArticleGetsItsFullTextCanBeLikedAndIsReadAloud() {
        // Google's engine with Korean voice data is installed, and the app's service has registered
        // the player's receiver.
        val engine = ComponentName("com.google.android.tts", "com.google.android.tts.service.GoogleTTSService")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addServiceIfNotPresent(engine)
            addIntentFilterForService(engine, IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE)
                .apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        ShadowTextToSpeech.addLanguageAvailability(Locale.KOREA)
        Robolectric.setupService(NotificationService::class.java)
        val dao = NewsDb.getInstance(RuntimeEnvironment.getApplication()).getSavedNewsDao()
        val detail = openForYouArticle(dao)

        waitFor { runBlocking { dao.queryByIdAndType(50002, "foryou").single().fullContent }.orEmpty().length > 100 }
        waitFor { detail.news?.newsId == 50002L }
        // A plain news has no voice float and no Post bar.
        assertTrue(!detail.findViewById<View>(R.id.drag_float_view).isShown)
        assertTrue(!detail.findViewById<View>(R.id.layout_post_action).isShown)

        val likesBefore = SharedNewsServer.server.received("/api/interact/newsLike").size
        // The reader taps Like on the bar shown: the screen's own, or the one at the text's end
        // that takes its place while on screen.
        waitFor { shownLikeBars(detail.window.decorView).size == 1 }
        val likeBar = shownLikeBars(detail.window.decorView).single()
        tapOnScreen(likeBar.detailBinding!!.actionLike)
        waitFor { SharedNewsServer.server.received("/api/interact/newsLike").size > likesBefore }
        assertEquals("1", SharedNewsServer.server.received("/api/interact/newsLike").last()["likes"])
        waitFor { runBlocking { dao.queryByIdAndType(50002, "foryou").single().isLiked } == 1 }

        app.util3.lastClickTime = 0L
        TtsHolder.tts = null // an earlier test's engine
        detail.mToolbarBinding.actionRightViceMenu2.performClick()
        waitFor { TtsHolder.tts != null }
        shadowOf(TtsHolder.tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        // The engine may read the whole article (title, text, an empty last paragraph) in one idle.
        waitFor { shadowOf(TtsHolder.tts).spokenTextList.isNotEmpty() }
        assertEquals("Heavy rain expected across the north this weekend", shadowOf(TtsHolder.tts).spokenTextList.first())
    }

    @Test
    fun aLikeFromAnotherScreenKeepsTheArticlesReadCount() {
        val dao = NewsDb.getInstance(RuntimeEnvironment.getApplication()).getSavedNewsDao()
        val detail = openForYouArticle(dao)
        waitFor { runBlocking { dao.queryByIdAndType(50002, "foryou").single().fullContent }.orEmpty().length > 100 }
        waitFor { detail.supportFragmentManager.fragments.filterIsInstance<BaseNewsDetailFragment<*>>().singleOrNull()?.news?.newsId == 50002L }
        val fragment = detail.supportFragmentManager.fragments.filterIsInstance<BaseNewsDetailFragment<*>>().single()

        // The same news is liked in another screen, which now knows 120 reads and 7 shares.
        val elsewhere = News().apply { newsId = 50002; readCount = 120; shareCount = 7; likeCount = 1 }
        (app.eventbus.EventBusHolder.getInstance() as app.eventbus.EventBus).channel(false)
            .post(LikeShareEvent::class.java.name, LikeShareEvent(elsewhere, false))
        waitFor { fragment.news?.shareCount == 7 }
        assertEquals(120, fragment.news?.readCount)
    }

    /** The texts of the TextViews under [view] that are on screen. */
    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun relatedNewsShowBelowTheArticleAndItsEndPopsUpARecommendation() {
        val dao = NewsDb.getInstance(RuntimeEnvironment.getApplication()).getSavedNewsDao()
        // The For You feed has stored the article and the other news of the stand-in already, under
        // its own type.
        val seed = javaClass.getResourceAsStream("/newsbackend/news-seed.json")!!.reader().use { JsonParser.parseReader(it) }
        val saved = runBlocking {
            // (The seed's tags are a list, the app's a text; they are left out.)
            for (item in seed.asJsonObject["news"].asJsonArray) {
                dao.insert(Gson().fromJson(item.asJsonObject.apply { remove("tags") }, News::class.java).apply { type = "foryou" })
            }
            dao.queryByIdAndType(50002, "foryou").single()
        }
        val feed = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        NewsDetailNavigator.startDetailActivity(feed, saved.id, saved.newsId, null, null, "Foryou")
        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()
        // The article's page is added once the stored news has loaded (off the main thread).
        waitFor { detail.supportFragmentManager.fragments.any { it is BaseNewsDetailFragment<*> } }
        val fragment = detail.supportFragmentManager.fragments.filterIsInstance<BaseNewsDetailFragment<*>>().single()
        val list = detail.findViewById<RecyclerView>(R.id.list_content)

        // The related news block, as the reader scrolls to it, holds the news the backend relates to it.
        waitFor { fragment.adapter!!.currentList.any { it is ParagraphModel.RelatedNewsItem } }
        list.scrollToPosition(fragment.adapter!!.currentList.indexOfFirst { it is ParagraphModel.RelatedNewsItem })
        waitFor { detail.findViewById<RecyclerView>(R.id.relate_news)?.isShown == true }
        val related = detail.findViewById<RecyclerView>(R.id.relate_news)
        assertEquals(listOf("Frost likely on clear nights this week", "Coastal wind warning for Thursday"),
            (related.adapter as NewsAdapter).newsList.map { it.title })
        assertEquals("Frost likely on clear nights this week", shownTexts(related).first())

        // Once the news to read next are listed below, a scroll to the end (that comes to rest) pops
        // up the first of them.
        waitFor { fragment.isRecommendLoaded && fragment.adapter!!.currentList.any { it is ParagraphModel.RecommendCommonNews } }
        list.smoothScrollToPosition(fragment.adapter!!.itemCount - 1)
        val end = System.currentTimeMillis() + 30_000
        while (fragment.recommendNewsPop?.isShowing != true) {
            check(System.currentTimeMillis() < end) { "no pop-up" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals("Frost likely on clear nights this week", shownTexts(fragment.recommendNewsPop!!.binding!!.tvTitle).first())
    }

    /** The news Me → Favourites shows once it has loaded. */
    private fun favourites(activity: FavorNewsActivity): List<Long> {
        waitFor { !activity.binding.swipeRefresh.isRefreshing }
        if (!activity.binding.rlFavor.isShown) return emptyList()
        return (activity.binding.rlFavor.adapter as FavorNewsAdapter).currentList.filterIsInstance<FavorNews.Item>().map { it.news.newsId }
    }

    @Test
    fun favouriteRemovedFromTheArticleMenuLeavesFavourites() {
        runBlocking { ApiHolder.api.collectNews(CommonNewsIdReq(50002, 0)).first() }
        val before = Robolectric.buildActivity(FavorNewsActivity::class.java).setup().get()
        assertEquals(listOf(50002L), favourites(before))

        // The reader opens it from there and picks "Remove favourite" in its menu.
        app.util3.lastClickTime = 0L
        before.binding.rlFavor.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, shadowOf(before).nextStartedActivity).setup().get()
        waitFor { NewsDetailActivity.isShareEnabled(detail) }
        app.util3.lastClickTime = 0L
        detail.mToolbarBinding.actionRightMainMenu.performClick()
        val item = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewWithTag<View>(ToolbarMenuType.MENU_BOOK_MARK)
        assertEquals(listOf("Remove favourite"), shownTexts(item))
        app.util3.lastClickTime = 0L
        item.performClick()
        waitFor { !NewsDetailActivity.isShareEnabled(detail) }

        assertEquals(emptyList<Long>(), favourites(Robolectric.buildActivity(FavorNewsActivity::class.java).setup().get()))
    }

    private fun settle(done: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /** Opens the stand-in's voice news 49968 and waits until its full text and the news below it are listed. */
    private fun openVoiceNews(): NewsContentFragment {
        val detail = openArticle(49968)
        waitFor { detail.supportFragmentManager.fragments.any { it is NewsContentFragment } }
        val fragment = detail.supportFragmentManager.fragments.filterIsInstance<NewsContentFragment>().single()
        settle { (fragment.adapter!!.currentList.first() as ParagraphModel.FirstParagraph).status != "loading_full" && fragment.isRecommendLoaded && fragment.adapter!!.currentList.any { it is ParagraphModel.RecommendCommonNews } }
        return fragment
    }

    /** Opens the stand-in's article [newsId] from the For You feed, which has stored it. */
    private fun openArticle(newsId: Long): NewsDetailActivity {
        val dao = NewsDb.getInstance(RuntimeEnvironment.getApplication()).getSavedNewsDao()
        val seed = javaClass.getResourceAsStream("/newsbackend/news-seed.json")!!.reader().use { JsonParser.parseReader(it) }
        val item = seed.asJsonObject["news"].asJsonArray.map { it.asJsonObject }.single { it["news_id"].asLong == newsId }
        // As the feed gives it: the opening of the text and the full length.
        item.addProperty("content_total_length", item["content"].asString.length)
        item.addProperty("content", item["content"].asString.take(120))
        val saved = runBlocking {
            dao.insert(Gson().fromJson(item.apply { remove("tags") }, News::class.java).apply { type = "foryou" })
            dao.queryByIdAndType(newsId, "foryou").last()
        }
        val feed = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        NewsDetailNavigator.startDetailActivity(feed, saved.id, saved.newsId, null, null, "Foryou")
        return Robolectric.buildActivity(NewsDetailActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()
    }

    @Test
    fun newsToReadNextShowInTheCompactAndLargeReadingModes() {
        for (mode in listOf(R.id.mode_compact, R.id.mode_large)) {
            // Me -> reading mode: the reader picks the mode, then opens an article.
            Robolectric.buildActivity(BrowserModeActivity::class.java).setup().get().binding.modeGroup.check(mode)
            val detail = openArticle(50002)
            waitFor { detail.supportFragmentManager.fragments.any { it is BaseNewsDetailFragment<*> } }
            val fragment = detail.supportFragmentManager.fragments.filterIsInstance<BaseNewsDetailFragment<*>>().single()
            val list = detail.findViewById<RecyclerView>(R.id.list_content)
            waitFor { fragment.isRecommendLoaded && fragment.adapter!!.currentList.any { it is ParagraphModel.RecommendCommonNews } }
            val next = fragment.adapter!!.currentList.indexOfFirst { it is ParagraphModel.RecommendCommonNews }
            list.scrollToPosition(next)
            waitFor { list.findViewHolderForAdapterPosition(next) != null }
            assertEquals((fragment.adapter!!.currentList[next] as ParagraphModel.RecommendCommonNews).news.title,
                list.findViewHolderForAdapterPosition(next)!!.itemView.findViewById<TextView>(R.id.news_title).text.toString())
        }
    }

    @Test
    fun anInlinePictureShowsOnceAskedForAndOpensTheViewer() {
        AdHelper.addFreeAdTime() // the reader has watched the rewarded ad: articles show in full
        val detail = openArticle(50009)
        val showPictures = detail.findViewById<View>(R.id.action_view_image)
        waitFor { showPictures.isShown }
        assertTrue(showPictures.height > 0)
        // The reader looks at the article, with its related news and news to read next, first.
        val fragment = detail.supportFragmentManager.fragments.filterIsInstance<BaseNewsDetailFragment<*>>().single()
        waitFor { fragment.isRecommendLoaded && fragment.adapter!!.currentList.let { rows -> rows.any { it is ParagraphModel.RelatedNewsItem } && rows.any { it is ParagraphModel.RecommendCommonNews } } }
        showPictures.performClick()
        val list = detail.findViewById<RecyclerView>(R.id.list_content)
        waitFor { fragment.adapter!!.currentList.any { it is ParagraphModel.NewsImageParagraph } }
        val row = fragment.adapter!!.currentList.indexOfFirst { it is ParagraphModel.NewsImageParagraph }
        list.scrollToPosition(row)
        waitFor { list.findViewHolderForAdapterPosition(row) is ImageViewHolder }
        val picture = list.findViewHolderForAdapterPosition(row)!!.itemView
        assertTrue(picture.height > 0)
        picture.performClick()
        assertEquals(ImageViewerActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLinkTappedWhileAdsAreLockedOpensOnceTheRewardedAdCloses() {
        val detail = openArticle(50002)
        waitFor { detail.supportFragmentManager.fragments.filterIsInstance<BaseNewsDetailFragment<*>>().singleOrNull()?.news?.newsId == 50002L }
        @Suppress("UNCHECKED_CAST")
        val fragment = detail.supportFragmentManager.fragments.filterIsInstance<BaseNewsDetailFragment<*>>().single() as BaseNewsDetailFragment<androidx.viewbinding.ViewBinding>
        // The reader watched the rewarded ad the link asked for, to its end, and closes it.
        app.newsdetail.HtmlLinkAdCallback(fragment, com.telrenia.android.localnews.core.eventbus.HtmlLinkClickEvent("https://example.com/a", 50002)).onAdClosed(true)
        assertEquals(NewsLinkActivity::class.java.name, shadowOf(detail).nextStartedActivity?.component?.className)
    }

    @Test
    fun aVoiceNewsShowsItsPlayerInItsFirstParagraphAndItsFloatOnceThatScrollsAway() {
        val fragment = openVoiceNews()
        val detail = fragment.requireActivity()
        val list = detail.findViewById<RecyclerView>(R.id.list_content)
        val float = detail.findViewById<View>(R.id.drag_float_view)
        // Its full text fetched (a second fill of the page) and the news below it listed, the first
        // paragraph holds the page's current player, on screen; the float is hidden.
        settle { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ViewGroup>(R.id.voice_view_container)?.getChildAt(0) === fragment.voicePlayerBinding!!.root }
        assertTrue(fragment.voicePlayerBinding!!.btnPlay.isShown)
        assertTrue(!float.isShown)

        // Scrolled away from the player, the float shows; a tap on it shows the playing picture.
        list.smoothScrollToPosition(fragment.adapter!!.itemCount - 1)
        settle { list.scrollState == RecyclerView.SCROLL_STATE_IDLE && float.isShown }
        tapOnScreen(float)
        val playing = detail.findViewById<View>(R.id.lav_playing)
        assertTrue(playing.isShown && playing.width > 0 && playing.height > 0)
        assertTrue(!detail.findViewById<View>(R.id.iv_play).isShown)
        assertTrue((float as ViewGroup).let { f -> (0 until f.childCount).map(f::getChildAt) }.any { it is TextView && it.isShown && it.text == detail.getString(R.string.App_Listen) })

        // Back at the player, the float hides.
        list.smoothScrollToPosition(0)
        settle { list.scrollState == RecyclerView.SCROLL_STATE_IDLE && !float.isShown }
    }

    @Test
    fun aVoiceNewsFloatDraggedToTheSideDoesNotStartPlaying() {
        val fragment = openVoiceNews()
        val detail = fragment.requireActivity()
        val list = detail.findViewById<RecyclerView>(R.id.list_content)
        val float = detail.findViewById<View>(R.id.drag_float_view)
        list.smoothScrollToPosition(fragment.adapter!!.itemCount - 1)
        settle { list.scrollState == RecyclerView.SCROLL_STATE_IDLE && float.isShown }

        // The reader drags the float past the right edge; the finger trembles a little before it lifts.
        val rect = android.graphics.Rect().also { float.getGlobalVisibleRect(it) }
        val y = rect.exactCenterY()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to rect.exactCenterX(), MotionEvent.ACTION_MOVE to 5000f,
                MotionEvent.ACTION_MOVE to 5003f, MotionEvent.ACTION_UP to 5003f)) {
            float.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(detail.findViewById<View>(R.id.iv_play).isShown)
        assertTrue(!detail.findViewById<View>(R.id.lav_playing).isShown)
    }
}

/*
 * Opens news detail screens from the app's different entry points. Each entry point fills in a
 * source label, an origin code and a force type, then most share one launcher that builds the
 * Intent extras. The object holds shared state: detailStack, a list of weak references to open
 * detail activities, and detailHistory, an insertion-ordered map from auto id to newsId. Before
 * each launch, once detailStack holds five entries, the oldest screen is finished and the oldest
 * history entry is dropped. After a launch, a cached deep-link news item that matches the opened
 * id is cleared from MMKV.
 */
package app.newsdetail

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity2
import com.tencent.mmkv.MMKV
import java.lang.ref.WeakReference
import app.news.repository.NewsRepository
import db.GsonHolder

/**
 * 新闻详情导航
 * 负责打开新闻详情页面，并限制同时存在的详情页数量
 */
object NewsDetailNavigator {

    // 新闻详情栈管理
    var detailStack = ArrayDeque<WeakReference<NewsDetailActivity>>()

    // 详情页历史记录（自增 id -> newsId）
    var detailHistory = linkedMapOf<Long, Long>()

    /**
     * Created on first access of the object, from the database bound to NewsApplication.INSTANCE.
     */
    val newsRepository = NewsRepository(NewsDb.getInstance(NewsApplication.INSTANCE))

    /**
     * 打开新闻详情（通用入口）
     */
    @JvmStatic
    fun openNewsDetail(
        activity: FragmentActivity,
        news: News,
        curVideoIndex: Int = -1,
        loadParamBean: LoadParamBean? = null,
        eventType: String = "",
        from: String? = null
    ) {
        // An explicit eventType wins; otherwise news.type picks a label, and unknown types pass
        // through unchanged. For example, eventType "" with type "local" gives "Local", and with
        // type "video" gives "video".
        val source = eventType.ifEmpty {
            when (news.type) {
                "top" -> "ForYou-Top"
                "headlines" -> "Headlines"
                "topic" -> "Topic"
                "local" -> "Local"
                "follow" -> "Follow"
                "foryou" -> "Foryou"
                else -> news.type
            }
        }
        // The String parameter from becomes forceType, while the integer origin and the search key
        // stay unset; curVideoIndex is sent as the preference.
        startDetailActivity(
            activity = activity,
            autoNewsId = news.id,
            newsId = news.newsId,
            from = null,
            fromValue = null,
            upEventFrom = source,
            preference = curVideoIndex,
            loadParamBean = loadParamBean,
            forceType = from
        )
    }

    /**
     * 打开新闻详情（NewsDetailActivity2）
     */
    fun openNewsDetailWithUpEvent(
        activity: FragmentActivity,
        news: News,
        upEventFrom: String
    ) {
        // news.id is sent as the auto id and news.newsId as the news id, the same mapping the
        // other entry points use.
        val newsId = news.id
        val videoNewId = news.newsId
        val from = 23

        // 管理页面栈，最多保留5个
        if (detailStack.size >= 5) {
            // The weak reference may already be cleared, in which case only the entry is removed.
            // The first history entry is the oldest because linkedMapOf keeps insertion order. For
            // example, with five entries, one is removed, which leaves four before the new
            // activity starts.
            detailStack.removeFirst().get()?.finish()
            val iterator = detailHistory.entries.iterator()
            if (iterator.hasNext()) {
                iterator.next()
                iterator.remove()
            }
        }

        // Targets NewsDetailActivity2 and sets every extra to a fixed value: origin 23, source
        // news id 0, preference -1, read reporting on and push action 0. No load parameters or
        // force type are sent.
        val intent = Intent(activity, NewsDetailActivity2::class.java).apply {
            putExtra("intent_key_news_auto_id", newsId)
            putExtra("intent_key_news_id", videoNewId)
            putExtra("INTENT_KEY_FROM", from)
            putExtra("INTENT_KEY_UP_EVENT_FROM", upEventFrom)
            putExtra("news_from_new_id", 0L)
            putExtra("INTENT_KEY_PREFERENCE_ID", -1)
            putExtra("INTENT_KEY_REPORT_READ_EVENT", true)
            putExtra("INTENT_KEY__PUSH_ACTION", 0)
        }
        activity.startActivity(intent)
    }

    /**
     * 从历史记录中打开详情（下一条）
     */
    fun openFromHistory(
        activity: FragmentActivity,
        newsInfo: News,
        from: Int?,
        fromText: String?,
        newsId: Long,
        loadParamBean: LoadParamBean?,
        fromNewsId: Long,
        preference: Int
    ) {
        // 优先从历史栈中查找下一条新闻
        val foundInHistory = if (detailHistory.isEmpty()) false else {
            // Walks the history in insertion order until it passes the entry whose key equals
            // newsId, which leaves the iterator just after that entry.
            val iterator = detailHistory.entries.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (newsId == next.key) {
                    break
                }
            }

            // Opens the entry that follows newsId. For example, history {1→100, 2→200, 3→300} with
            // newsId 2 opens auto id 3 with news id 300. If newsId is the last key or is absent,
            // the loop has used up the iterator and nothing opens here.
            if (iterator.hasNext()) {
                val nextVideoNews = iterator.next()
                startDetailActivity(
                    activity = activity,
                    autoNewsId = nextVideoNews.key,
                    newsId = nextVideoNews.value,
                    from = from,
                    fromValue = fromText,
                    upEventFrom = "NewsDetail",
                    forceType = "foryou"
                )
                true
            } else false
        }

        // 历史栈没有，直接打开当前新闻
        if (!foundInHistory) {
            newsInfo.id
            newsInfo.newsId
            // Falls back to opening newsInfo with the caller's origin, load parameters and
            // preference whenever the history gives no following entry, including when the history
            // is empty.
            openNewsDetailWithSource(
                activity = activity,
                news = newsInfo,
                from = from,
                fromValue = fromText,
                loadParamBean = loadParamBean,
                fromNewsId = fromNewsId,
                preference = preference
            )
        }
    }

    /**
     * 打开热议新闻详情
     */
    fun openMostDiscussed(
        activity: FragmentActivity,
        news: News,
        loadParamBean: LoadParamBean?
    ) {
        // Most-discussed entry: a fixed source label, force type foryou, and the caller's load
        // parameters passed through.
        startDetailActivity(
            activity = activity,
            autoNewsId = news.id,
            newsId = news.newsId,
            from = null,
            fromValue = null,
            upEventFrom = "News_mostdiscussed_App",
            loadParamBean = loadParamBean,
            forceType = "foryou"
        )
    }

    /**
     * 从热点新闻弹窗打开详情
     */
    fun openHotNewsDialog(activity: FragmentActivity, news: News) {
        // This method, openNoticeList and openRelateNews differ only in the source label; all
        // three force the type foryou and send no load parameters.
        startDetailActivity(
            activity = activity,
            autoNewsId = news.id,
            newsId = news.newsId,
            from = null,
            fromValue = null,
            upEventFrom = "HotNewsDialog",
            forceType = "foryou"
        )
    }

    /**
     * 打开公告列表详情
     */
    fun openNoticeList(activity: FragmentActivity, news: News) {
        startDetailActivity(
            activity = activity,
            autoNewsId = news.id,
            newsId = news.newsId,
            from = null,
            fromValue = null,
            upEventFrom = "NoticeList",
            forceType = "foryou"
        )
    }

    /**
     * 打开推送新闻详情
     */
    fun openPush(
        activity: FragmentActivity,
        autoNewsId: Long,
        newsId: Long,
        isCustomizePush: Boolean,
        pushActionSource: Int
    ) {
        // Customized pushes use origin 12 and the label CustomizePush, and other pushes use 6 and
        // Push; pushActionSource is passed through.
        val upEventFrom = if (isCustomizePush) "CustomizePush" else "Push"

        startDetailActivity(
            activity = activity,
            autoNewsId = autoNewsId,
            newsId = newsId,
            from = if (isCustomizePush) 12 else 6,
            fromValue = null,
            upEventFrom = upEventFrom,
            pushActionSource = pushActionSource,
            forceType = "foryou"
        )
    }

    /**
     * 打开相关新闻（相关推荐）
     */
    fun openRelateNews(activity: FragmentActivity, news: News) {
        startDetailActivity(
            activity = activity,
            autoNewsId = news.id,
            newsId = news.newsId,
            from = null,
            fromValue = null,
            upEventFrom = "RelateNews",
            forceType = "foryou"
        )
    }

    /**
     * 打开新闻详情（带来源参数）
     */
    fun openNewsDetailWithSource(
        activity: FragmentActivity,
        news: News,
        from: Int?,
        fromValue: String?,
        loadParamBean: LoadParamBean?,
        fromNewsId: Long,
        preference: Int
    ) {
        // Always labels the source NewsDetail and sets the push action to 0; fromNewsId is sent as
        // news_from_new_id.
        startDetailActivity(
            activity = activity,
            autoNewsId = news.id,
            newsId = news.newsId,
            from = from,
            fromValue = fromValue,
            upEventFrom = "NewsDetail",
            pushActionSource = 0,
            preference = preference,
            loadParamBean = loadParamBean,
            fromNewsId = fromNewsId
        )
    }

    /**
     * 以 Post 来源打开新闻详情
     */
    fun openPost(
        activity: FragmentActivity,
        autoNewsId: Long,
        newsId: Long,
        postId: String
    ) {
        // The Post entry uses origin 100020 and sends postId as the force type extra.
        startDetailActivity(
            activity = activity,
            autoNewsId = autoNewsId,
            newsId = newsId,
            from = 100020,
            fromValue = null,
            upEventFrom = "Post",
            forceType = postId
        )
    }

    /**
     * 通用启动详情页方法
     */
    fun startDetailActivity(
        activity: FragmentActivity,
        autoNewsId: Long,
        newsId: Long,
        from: Int?,
        fromValue: String?,
        upEventFrom: String?,
        pushActionSource: Int = 0,
        reportReadEvent: Boolean = true,
        preference: Int = -1,
        loadParamBean: LoadParamBean? = null,
        fromNewsId: Long = 0,
        forceType: String? = null
    ) {
        // 管理页面栈，最多保留5个
        if (detailStack.size >= 5) {
            // Same eviction as in openNewsDetailWithUpEvent; it runs before the new activity
            // starts, so each launch finishes at most one old screen.
            detailStack.removeFirst().get()?.finish()
            val iterator = detailHistory.entries.iterator()
            if (iterator.hasNext()) {
                iterator.next()
                iterator.remove()
            }
        }

        // Nullable arguments add their extra only when non-null, so the detail screen sees missing
        // keys rather than nulls, and fromValue goes under the search key. fromNewsId, preference,
        // reportReadEvent and pushActionSource are always sent, with defaults 0, -1, true and 0.
        val intent = Intent(activity, NewsDetailActivity::class.java).apply {
            putExtra("intent_key_news_auto_id", autoNewsId)
            putExtra("intent_key_news_id", newsId)
            from?.let { putExtra("INTENT_KEY_FROM", it) }
            fromValue?.let { putExtra("INTENT_KEY_SEARCH_KEY", it) }
            upEventFrom?.let { putExtra("INTENT_KEY_UP_EVENT_FROM", it) }
            loadParamBean?.let { putExtra("news_req_param_bean", it) }
            putExtra("news_from_new_id", fromNewsId)
            putExtra("INTENT_KEY_PREFERENCE_ID", preference)
            putExtra("INTENT_KEY_REPORT_READ_EVENT", reportReadEvent)
            putExtra("INTENT_KEY__PUSH_ACTION", pushActionSource)
            forceType?.let { putExtra("INTENT_KEY_FORCE_TYPE", it) }
        }
        activity.startActivity(intent)

        // 清理深度链接缓存
        try {
            var json = ""
            try {
                // A failed MMKV read is caught here, so the parse below still runs with the
                // initial value.
                json = MMKV.defaultMMKV().decodeString("deep_link_news").orEmpty()
            } catch (e: Exception) {
                e.toString()
            }
            // The cached deep-link news is removed only when it parses and its id equals the auto
            // id just opened, so a cached item for a different news stays. The outer catch absorbs
            // parse failures.
            val deepLinkNewsInfo = GsonHolder.getInstance().fromJson(json, News::class.java)
            if (deepLinkNewsInfo != null && deepLinkNewsInfo.id == autoNewsId) {
                try {
                    MMKV.defaultMMKV().removeValueForKey("deep_link_news")
                } catch (e: Exception) {
                    e.toString()
                }
            }
        } catch (e: Exception) {
            e.toString()
        }
    }
}

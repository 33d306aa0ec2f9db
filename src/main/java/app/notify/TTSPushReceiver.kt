/*
 * Drives text-to-speech playback of news articles from broadcasts and keeps a media notification
 * in step with it. onReceive first makes sure the shared TextToSpeech engine in TtsHolder is
 * initialised, then passes the intent to processAction on the IO scope. All playback state lives
 * in the companion object, so every receiver instance shares it: the current and pending article,
 * the speakable paragraph texts with their model positions, a resume point, and the queue and
 * history id lists. Next, previous and play each follow the same path: choose an article, load its
 * full content, split it into paragraphs, update the queues, then call speakCurrent, which speaks
 * and refreshes the notification.
 */
package app.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.app.NotificationManagerCompat
import app.api.ApiHolder
import app.request.ProviderRequest as RequestOptions
import app.news.repository.NewsRepository
import app.push.notify.NotificationHelper
import com.petterp.floatingx.listener.IFxAppControl
import app.tts.TtsManager
import app.eventbus.EventBus as AppEventBus
import app.eventbus.EventBusHolder
import com.telrenia.android.localnews.core.eventbus.TTSPlayEvent
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.GlideApp
import app.util.ToastUtil
import app.util3.NewsContentHelper
import app.util3.NewsCoroutines
import app.util3.TtsHolder
import app.util3.TtsInitListener
import app.util3.UpEventUtils
import com.blankj.utilcode.util.NotificationUtils
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.model.ParagraphModel
import com.telrenia.android.localnews.network.req.FullNewsReq
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class TTSPushReceiver : BroadcastReceiver() {
    /**
     * Each receiver instance builds its own repository on the app database; the companion
     * extension functions reach it through their TTSPushReceiver receiver.
     */
    private val repository = NewsRepository(NewsDb.getInstance(NewsApplication.INSTANCE))

    companion object {

        // The action string alone identifies the broadcast; no extras, component or package are
        // set.
        fun stopIntent(): Intent {
            return Intent("com.telrenia.android.localnews.kr_INTENT_KEY_STOP")
        }

        fun playIntent(): Intent {
            return Intent("com.telrenia.android.localnews.kr_INTENT_KEY_PLAY")
        }

        // The animation is loaded and cached on the first call, and only that call assigns it to
        // view.animation; later calls start the cached animation on whatever view is passed. The
        // linear interpolator keeps the spin at a constant speed.
        fun startRotation(view: ImageView) {
            if (player_play_voice_icon_rotate_anim == null) {
                player_play_voice_icon_rotate_anim = AnimationUtils.loadAnimation(
                    NewsApplication.INSTANCE.applicationContext, R.anim.rotate_anim
                )
                player_play_voice_icon_rotate_anim?.interpolator = LinearInterpolator()
                view.animation = player_play_voice_icon_rotate_anim
            }
            view.startAnimation(player_play_voice_icon_rotate_anim)
        }

        /** Posts the play state as a TTSPlayEvent on the bus's sticky or non-sticky channel. */
        fun updatePlayState(sticky: Boolean, playing: Boolean) {
            (EventBusHolder.get() as AppEventBus?)?.channel(sticky)?.post(TTSPlayEvent::class.java.name, TTSPlayEvent(playing))
        }

        // Posts the non-sticky play state from the main thread; refreshNotification calls this
        // before it checks notification permission, so listeners hear the state either way.
        fun launchFollow(push: Boolean) {
            MainScope().launch {
                updatePlayState(false, push)
            }
        }

        // When true, speakCurrent resumes from currentUtteranceId instead of starting at the
        // title. Every preparation path sets it false, and speakCurrent clears it after each call,
        // so a resume needs it set immediately before speaking.
        var paragraphMode = false
        // Holds either "title" or the decimal index of a paragraph model; speakCurrent parses any
        // other value with toInt.
        var currentUtteranceId = ""
        var utteranceCount = 0
        var titleSpoken = false
        // Number of characters of the resumed paragraph already spoken; speakCurrent skips that
        // prefix.
        var charOffset = 0
        var currentNews: News? = null
        var pendingNews: News? = null
        // The current article is kept at index 0; previousNews treats the next entry as the
        // earlier article.
        val queuedNewsIds = arrayListOf<Long>()
        // Articles stepped back from, newest at index 0; nextNews replays these before fetching
        // anything new.
        val historyNewsIds = arrayListOf<Long>()
        // Ensures the notification-shown event is logged once per process.
        var pushShown = false
        val requestManager = GlideApp.with(NewsApplication.INSTANCE)
        var paragraphModels = ArrayList<ParagraphModel>()
        // Parallel to paragraphPositions: paragraphTexts[i] is the text of the model at index
        // paragraphPositions[i].
        var paragraphTexts = ArrayList<String>()
        var paragraphPositions = ArrayList<Int>()
        private var player_play_voice_icon_rotate_anim: Animation? = null
        var utteranceId = ""

        // The state above under the names the utterance listener and the action handler use
        var speakTarget by this::currentUtteranceId
        // Returns the same list object as paragraphPositions, not a copy; playingIds below does
        // the same.
        val paragraphOffsets: ArrayList<Int> get() = paragraphPositions
        var playbackCounter by this::utteranceCount
        var isShow by this::pushShown
        val playingNews: News? get() = currentNews
        val playingIds: ArrayList<Int> get() = paragraphPositions

        /** The play/pause broadcast (the article screen adds "fromNewsDetail"). */
        fun buildIntent(): Intent = playIntent()

        /** Whether the article that would be played now (the pending one) is the one playing. */
        fun isPlaying(): Boolean = isPendingSame()


        // Tries sources in order: history (forward after going back), then the repository given
        // the queued ids, and finally the server.
        suspend fun TTSPushReceiver.nextNews(context: Context) {
            // Speech stops before the lists are cleared, so no utterances from the old article
            // stay queued.
            TtsHolder.tts?.stop()
            paragraphTexts.clear()
            paragraphPositions.clear()

            var nextNews: News? = null
            if (!historyNewsIds.isEmpty()) {
                nextNews = getNextHistoryNews()
            }
            if (nextNews == null) {
                nextNews = repository.fetchNextNews(queuedNewsIds)
            }
            if (nextNews == null) {
                // Nothing left locally, load more news from the server
                ApiHolder.collectResult(
                    ApiHolder.requestFlow { getListenNews() },
                    RequestOptions(true),
                    {},
                    { result -> onListenNewsLoaded(result, this@nextNews, context) }
                )
                // On the server path the article is prepared and spoken later in
                // onListenNewsLoaded; until then the paragraph lists stay empty.
                return
            }
            // This can be null if the stored row cannot be read back; buildParagraphs is then
            // skipped, while updateQueues and speakCurrent tolerate null.
            currentNews = getFullContentNews(nextNews)
            repository.markNewsPlayed(nextNews.newsId)
            paragraphMode = false
            titleSpoken = false
            charOffset = 0

            currentNews?.let {
                buildParagraphs(context)
            }
            updateQueues()
            speakCurrent()
        }

        // Example: queue [C, B, A] with C playing becomes queue [B, A] and history [C]; B is
        // fetched and becomes current, and updateQueues keeps B at the front. When there is no
        // earlier article, the current one is rebuilt and replayed from its title.
        suspend fun TTSPushReceiver.previousNews(context: Context) {
            TtsHolder.tts?.stop()
            paragraphTexts.clear()
            paragraphPositions.clear()
            if (currentNews != null) {
                queuedNewsIds.remove(currentNews!!.newsId)
                if (!historyNewsIds.contains(currentNews!!.newsId)) {
                    historyNewsIds.add(0, currentNews!!.newsId)
                }
                val pre =
                    if (queuedNewsIds.size == 0) null else repository.fetchNewsById(queuedNewsIds[0])
                if (pre != null && currentNews!!.newsId != pre.newsId) {
                    if (!historyNewsIds.contains(currentNews!!.newsId)) {
                        historyNewsIds.add(0, currentNews!!.newsId)
                    }
                    currentNews = pre
                    paragraphMode = false
                    titleSpoken = false
                    charOffset = 0
                }
            } else if (queuedNewsIds.isNotEmpty()) {
                // With nothing playing, previousNews starts from the head of the queue.
                val first =
                    repository.fetchNewsById(queuedNewsIds[0])
                if (first != null) {
                    currentNews = first
                    paragraphMode = false
                    titleSpoken = false
                    charOffset = 0
                }
            }
            currentNews?.let {
                buildParagraphs(context)
                updateQueues()
                speakCurrent()
            }
        }

        // startSpeaking passes fromNewsDetail as fromApp and isFloatView as keepCurrent. From the
        // app, a different pending article replaces the current one unless keepCurrent is set.
        fun TTSPushReceiver.playNews(context: Context, fromApp: Boolean, keepCurrent: Boolean) {
            if (fromApp) {
                UpEventUtils.logEvent2("Sum_ListenNewsApp_Play_Click")
                if (!keepCurrent && !isPendingSame()) {
                    currentNews = null
                }
            } else {
                UpEventUtils.logEvent2("Sum_ListenNewsPush_Play_Click")
            }
            if (currentNews == null) {
                // pendingNews may be null; then nothing is spoken, but the notification is still
                // refreshed.
                currentNews = pendingNews
                if (fromApp) {
                    // Only the app path rebuilds here; the push path keeps whatever lists were
                    // already prepared.
                    paragraphTexts.clear()
                    paragraphPositions.clear()
                    if (pendingNews != null) {
                        buildParagraphs(context)
                    }
                }
            } else if (paragraphTexts.isEmpty() || paragraphPositions.isEmpty()) {
                // Paragraphs are only rebuilt when nothing is prepared yet
                if (currentNews != null) {
                    // Prepared lists are reused so the paragraph indices that a saved utterance id
                    // refers to remain valid.
                    buildParagraphs(context)
                }
            }
            updateQueues()
            speakCurrent()
        }

        // Pending null gives false; pending set with nothing playing gives true, because the
        // pending article would be the one played; otherwise the two ids are compared.
        fun isPendingSame(): Boolean {
            return if (pendingNews == null) {
                false
            } else {
                if (currentNews == null) {
                    true
                } else {
                    pendingNews!!.newsId == currentNews!!.newsId
                }
            }
        }

    }

    /**
     * Kept per instance, not in the companion; while false, onReceive creates a new engine before
     * handling the action.
     */
    private var ttsInitialized = false


    override fun onReceive(context: Context?, intent: Intent?) {
        TtsHolder.tts?.isSpeaking
        if (ttsInitialized) {
            NewsCoroutines.ioScope.launch {
                this@TTSPushReceiver.processAction(intent, context)
            }
        } else {
            val applicationContext = NewsApplication.INSTANCE.applicationContext
            val callback = object : TtsHolder.BooleanCallback {
                override fun onResult(success: Boolean) {
                    // Runs on both outcomes so the new engine starts silent.
                    TtsHolder.tts?.stop()
                    if (success) {
                        ttsInitialized = success
                        NewsCoroutines.ioScope.launch {
                            this@TTSPushReceiver.processAction(intent, context)
                        }
                    } else {
                        // On failure the action is dropped, the control returned by TtsManager is
                        // cancelled, "isPlayTTS" is stored as false and an incompatible-device
                        // toast is shown.
                        var h: IFxAppControl? = TtsManager.getTts()
                        if (h != null) {
                            h.cancel()
                        }
                        try {
                            // MMKV failures are caught and ignored so the toast is still shown.
                            MMKV.defaultMMKV().encode("isPlayTTS", success)
                        } catch (e2: Exception) {
                            e2.toString()
                        }
                        context?.let {
                            ToastUtil.show(it.getString(R.string.App_Incompatible_Device))
                        }
                    }
                }
            }

            // The previous engine is shut down before it is replaced, releasing its connection.
            TtsHolder.tts?.shutdown()
            // Asks for the engine by package name; TtsInitListener reports the init result to the
            // callback above.
            TtsHolder.tts = TextToSpeech(applicationContext, TtsInitListener(callback), "com.google.android.tts")
        }
    }

    suspend fun playNext(context: Context) = nextNews(context)

    suspend fun preNews(context: Context) = previousNews(context)

    fun startSpeaking(context: Context, fromNewsDetail: Boolean, isFloatView: Boolean) =
        playNews(context, fromNewsDetail, isFloatView)

    /**
     * The news fetched when nothing was left to play: the first one not played this session is
     * saved and read.
     */
    private suspend fun onListenNewsLoaded(page: PageResponse<News?>, receiver: TTSPushReceiver, context: Context) {
        // Takes the first article in neither the queue nor the history; if there is none, or the
        // list is null, nothing plays.
        val next = page.list?.filterNotNull()
            ?.firstOrNull { it.newsId !in queuedNewsIds && it.newsId !in historyNewsIds } ?: return
        next.type = "headlines"
        // The article is stored before loading full content because getFullContentNews reads its
        // result back from the repository by id.
        receiver.repository.insertNews(next)
        currentNews = receiver.getFullContentNews(next)
        receiver.repository.markNewsPlayed(next.newsId)
        paragraphMode = false
        titleSpoken = false
        charOffset = 0
        currentNews?.let { receiver.buildParagraphs(context) }
        receiver.updateQueues()
        receiver.speakCurrent()
    }

    /**
     * Returns the input unchanged if it needs no full content. Otherwise it requests the details,
     * saves them on success, and returns the stored row by id, so after a failed request it
     * returns whatever was stored before, possibly null.
     */
    private suspend fun getFullContentNews(news: News): News? {
        if (!news.needLoadFullContent()) {
            return news
        }

        val newsResult = ApiHolder.request { fetchNewsInfoSuspend(FullNewsReq(news.newsId)) }
        val newsInfoRsp = newsResult.response?.body()?.data()
        if (newsResult.error == null && newsInfoRsp != null) {
            newsInfoRsp.news?.apply {
                this.type = "headlines"
                detailNewsSetContent()
                repository.updateNewsFullContent(this)
            }
        }
        return repository.getTtsPlayNews(news.newsId)
    }

    /**
     * Example: queue [B, A], history [C], current B: B is already queued, so C is returned.
     * updateQueues then gives queue [C, B, A] and empty history, which undoes a previousNews step.
     */
    private suspend fun getNextHistoryNews(): News? {
        if (currentNews != null) {
            historyNewsIds.remove(currentNews!!.newsId)
            if (!queuedNewsIds.contains(currentNews!!.newsId)) {
                queuedNewsIds.add(0, currentNews!!.newsId)
            }
        }
        return if (historyNewsIds.size == 0) null else repository.fetchNewsById(historyNewsIds[0])
    }

    /**
     * Keeps the queue and history invariants: the current article is in the queue and not in the
     * history.
     */
    private fun updateQueues() {
        if (currentNews != null) {
            if (!queuedNewsIds.contains(currentNews!!.newsId)) {
                queuedNewsIds.add(0, currentNews!!.newsId)
            }
            if (historyNewsIds.contains(currentNews!!.newsId)) {
                historyNewsIds.remove(currentNews!!.newsId)
            }
        }
    }

    /**
     * Discuss and post articles become one paragraph from their content (empty if absent); all
     * other articles go through NewsContentHelper.
     */
    private fun buildParagraphs(context: Context) {
        if (currentNews == null) return
        paragraphModels.clear()

        val paragraphs = if (currentNews!!.isNewsPostDiscuss) {
            when {
                currentNews!!.objType == ObjTypeEnum.Discuss.type -> {
                    val content = currentNews!!.realElectionContent?.content ?: ""
                    ArrayList<ParagraphModel>().apply {
                        add(ParagraphModel.NewsParagraph(currentNews!!, content, 0))
                    }
                }

                currentNews!!.objType == ObjTypeEnum.Post.type -> {
                    val content = currentNews!!.realPostContent?.content ?: ""
                    ArrayList<ParagraphModel>().apply {
                        add(ParagraphModel.NewsParagraph(currentNews!!, content, 0))
                    }
                }

                else -> NewsContentHelper.buildParagraphs(context, currentNews!!, false)
            }
        } else NewsContentHelper.buildParagraphs(context, currentNews!!, false)

        paragraphModels.addAll(paragraphs)
        paragraphMode = false
        paragraphTexts.clear()
        paragraphPositions.clear()
        // Only first, body and last paragraphs are speakable; other models are skipped, leaving
        // gaps. Example: models [First, X, News, Last] give positions [0, 2, 3].
        paragraphModels.forEachIndexed { index, paragraphModel ->
            when (paragraphModel) {
                is ParagraphModel.FirstParagraph -> {
                    paragraphTexts.add(paragraphModel.paragraph)
                    paragraphPositions.add(index)
                }

                is ParagraphModel.NewsParagraph -> {
                    paragraphTexts.add(paragraphModel.paragraph)
                    paragraphPositions.add(index)
                }

                is ParagraphModel.NewsLastParagraph -> {
                    paragraphTexts.add(paragraphModel.paragraph)
                    paragraphPositions.add(index)
                }

                else -> {

                }
            }
        }
    }

    /**
     * Each call reuses notification id 10002, so it replaces the previous notification. With a
     * cover, posting waits for the thumbnail callback; without one, it is posted from the main
     * scope.
     */
    fun refreshNotification(context: Context, playing: Boolean) {
        launchFollow(playing)
        if (!NotificationUtils.areNotificationsEnabled()) return
        val news = currentNews
        if (news != null) {
            if (news.hasCover()) {
                NotificationHelper.loadThumbnail(news) { bitmap ->
                    NotificationHelper.buildTtsNotification(
                        context, news, playing, bitmap
                    )?.apply {
                        try {
                            NotificationManagerCompat.from(context)
                                .notify(10002, this)
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }
                }
            } else {
                NotificationHelper.buildTtsNotification(
                    context, news, playing,
                    null
                )?.apply {
                    MainScope().launch {
                        try {
                            NotificationManagerCompat.from(context)
                                .notify(10002, this@apply)
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }
                }
            }
            if (!pushShown) {
                pushShown = true
                UpEventUtils.logEvent2("Sum_ListenNewsPush_Show")
            }
        }
    }

    private fun speakCurrent() {
        if (paragraphMode) {
            if (currentUtteranceId == "title") {
                currentNews?.title?.let {
                    TtsHolder.tts?.speak(
                        it,
                        TextToSpeech.QUEUE_FLUSH,
                        null,
                        "title"
                    )
                }
            } else {
                // Only "title" or a numeric id is valid here; any other value makes toInt throw.
                val currentIndex = currentUtteranceId.toInt()
                var paragraphIndex = paragraphPositions.indexOf(currentIndex)
                // An index that no longer matches a speakable paragraph falls back to the first
                // one.
                if (paragraphIndex == -1) paragraphIndex = 0
                val utteranceIds = paragraphPositions.subList(
                    paragraphIndex, paragraphPositions.size
                )
                val paragraphs = ArrayList<String>()
                paragraphs.addAll(
                    paragraphTexts.subList(
                        paragraphIndex,
                        paragraphTexts.size
                    )
                )
                // Resume the interrupted paragraph from the saved character offset
                val currentParagraph = paragraphs.removeFirst()
                // If the offset reaches the end, the paragraph is dropped entirely and paragraphs
                // becomes one shorter than utteranceIds.
                if (charOffset < currentParagraph.length) {
                    val remaining = currentParagraph.substring(charOffset, currentParagraph.length)
                    paragraphs.add(0, remaining)
                }
                paragraphTexts.size
                utteranceIds.toString()

                // Offsetting by the size difference aligns texts with ids. Example: positions [0,
                // 2, 3], id "2": ids [2, 3], texts [rest of 2, 3]. If paragraph 2 was fully
                // spoken, texts [3] maps to index 0+2-1 = 1, id "3". QUEUE_ADD appends without
                // flushing.
                for (i in 0 until paragraphs.size) {
                    TtsHolder.tts?.speak(
                        paragraphs[i],
                        TextToSpeech.QUEUE_ADD,
                        null,
                        utteranceIds[i + utteranceIds.size - paragraphs.size].toString()
                    )
                }
            }
        } else {
            // A fresh start queues only the title, under id "title", after flushing anything
            // queued.
            if (currentNews != null) {
                currentNews!!.title?.let { title ->
                    titleSpoken = false
                    charOffset = 0
                    UpEventUtils.logEvent2("Sum_ListenNews")
                    TtsHolder.tts?.speak(
                        title,
                        TextToSpeech.QUEUE_FLUSH,
                        null,
                        "title"
                    )
                }
            }
        }
        // The notification is always marked as playing, even when nothing was spoken.
        val context = NewsApplication.INSTANCE.applicationContext
        refreshNotification(
            context,
            true
        )
        // Cleared after every call, so resuming is one-shot.
        paragraphMode = false
    }
}

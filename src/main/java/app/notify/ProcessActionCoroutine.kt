/*
 * Turns TTS notification button intents into playback changes. processAction matches the intent
 * action against five constants for stop, play/pause, previous, next and pause. It hands the
 * speaking work to the receiver's companion helpers through the private wrappers at the end.
 * Shared state lives on TTSPushReceiver's companion, such as the current article and the shown
 * flag. Most branches then post a TTSPlayEvent with the new playing state on the app event bus,
 * and either cancel or redraw the notification with id 10002.
 */
package app.notify

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import app.eventbus.EventBus as AppEventBus
import app.eventbus.EventBusHolder
import app.util3.isClickWithinOneSecond
import app.util3.TtsHolder
import app.util3.UpEventUtils
import app.push.notify.NotificationHelper
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.TTSPlayEvent
import kotlinx.coroutines.delay

/**
 * 通过 EventBus 发送播放状态。
 */
private fun postPlayEvent(playing: Boolean) {
    // Posts under the event class name on channel(false); if the holder or the channel is null,
    // nothing is sent.
    val ev = TTSPlayEvent(playing)
    (EventBusHolder.get() as AppEventBus?)?.channel(false)?.post(
        TTSPlayEvent::class.java.name, ev
    )
}

/**
 * Returns at once when the intent or its action is null, and an action matching none of the five
 * constants does nothing. It suspends only in the play branch's delay and in the next branch.
 */
suspend fun TTSPushReceiver.processAction(intent: Intent?, context: Context?) {
    val ev = intent?.action ?: return
    when (ev) {
        /* 1. stop 彻底销毁通知 */
        "com.telrenia.android.localnews.kr_INTENT_KEY_STOP" -> {
            // Stop clears currentNews before cancelling, and refreshNotification returns early
            // while it is null, so a later redraw cannot bring the cancelled notification back.
            TtsHolder.getTtsCompat()?.stop()
            TTSPushReceiver.currentNews = null
            TTSPushReceiver.isShow = false
            val nm = NotificationManagerCompat.from(NewsApplication.INSTANCE)
            nm.cancel(10002)
            postPlayEvent(false)
        }

        /* 2. play 开始 / 暂停 */
        "com.telrenia.android.localnews.kr_INTENT_KEY_PLAY" -> {
            // Play, previous and next return without effect when isClickWithinOneSecond reports
            // true; stop and pause have no such check.
            if (isClickWithinOneSecond()) return
            val fromNewsDetail = intent.getBooleanExtra("fromNewsDetail", false)
            val isFloatView = intent.getBooleanExtra("isFloatView", false)
            TtsHolder.getTtsCompat()?.isSpeaking
            // While speaking, a tap pauses. A tap from the detail screen only pauses if it came
            // from the floating view or isPlaying reports true; otherwise the detail screen's
            // article is started instead.
            if (TtsHolder.getTtsCompat()?.isSpeaking == true) {
                TtsHolder.getTtsCompat()?.isSpeaking
                TtsHolder.getTtsCompat()?.stop()
                if (fromNewsDetail) {
                    TtsHolder.getTtsCompat()?.isSpeaking
                    UpEventUtils.logEvent2("Sum_ListenNewsApp_Pause_Click")
                    if (isFloatView) {
                        postPlayEvent(false)
                    } else if (TTSPushReceiver.isPlaying()) {
                        postPlayEvent(false)
                    } else if (context != null) {
                        // Waits 100 ms after the stop above before starting, then returns so the
                        // notification is not redrawn as paused.
                        delay(100L)
                        startSpeaking(context, fromNewsDetail, isFloatView)
                        postPlayEvent(true)
                        return
                    }
                } else {
                    postPlayEvent(false)
                    UpEventUtils.logEvent2("Sum_ListenNewsPush_Pause_Click")
                }
                // Uses the application context because the context parameter may be null here.
                val ctx = NewsApplication.INSTANCE.applicationContext
                refreshNotification(ctx, false)
                return
            }
            // Nothing was speaking, so playback starts; with a null context neither playback nor
            // the event happens.
            if (context != null) {
                startSpeaking(context, fromNewsDetail, isFloatView)
                postPlayEvent(true)
            }
        }

        /* 3. prev 上一条 */
        "com.telrenia.android.localnews.kr_INTENT_KEY_PRE" -> {
            if (isClickWithinOneSecond()) return
            UpEventUtils.logEvent2("Sum_ListenNewsPush_Back_Click")
            if (context != null) {
                with(TTSPushReceiver) { preNews(context) }
            }
            // The playing event is posted even when context was null and nothing changed.
            postPlayEvent(true)
        }

        /* 4. next 下一条 */
        "com.telrenia.android.localnews.kr_INTENT_KEY_NEXT" -> {
            if (isClickWithinOneSecond()) return
            UpEventUtils.logEvent2("Sum_ListenNewsPush_Next_Click")
            if (context != null) {
                playNext(context)
            }
            postPlayEvent(true)
        }

        /* 5. pause 暂停 */
        "com.telrenia.android.localnews.kr_INTENT_KEY_PAUSE" -> {
            // Unlike stop, pause keeps currentNews, so the notification stays and is redrawn in
            // its paused form.
            TtsHolder.getTtsCompat()?.stop()
            postPlayEvent(false)
            val ctx = NewsApplication.INSTANCE.applicationContext
            refreshNotification(ctx, false)
        }
    }
}

// The receiver's playback steps under the names processAction calls them by.

/** Whether the TTS notification has been shown since the last stop. */
private var TTSPushReceiver.Companion.isShow: Boolean
    get() = pushShown
    set(value) {
        pushShown = value
    }

/** Whether the article being read is the one the tapping screen shows (so the tap pauses it). */
private fun TTSPushReceiver.Companion.isPlaying(): Boolean = isPendingSame()

/**
 * The isFloatView flag arrives here as keepCurrent and goes on to playNews as its third argument.
 */
private fun TTSPushReceiver.startSpeaking(context: Context, fromNewsDetail: Boolean, keepCurrent: Boolean) =
    with(TTSPushReceiver) { playNews(context, fromNewsDetail, keepCurrent) }

/**
 * Suspends because nextNews does; both the next button and the listener's end-of-article path use
 * it.
 */
private suspend fun TTSPushReceiver.playNext(context: Context) =
    with(TTSPushReceiver) { nextNews(context) }

/** Redraws the TTS notification (id 10002) for the current article as playing or paused. */
private fun TTSPushReceiver.refreshNotification(context: Context, playing: Boolean) {
    val news = TTSPushReceiver.currentNews ?: return
    // The notification is posted inside the thumbnail callback, so it appears only once
    // loadThumbnail calls back, and not at all when buildTtsNotification returns null.
    NotificationHelper.loadThumbnail(news) { bitmap ->
        NotificationHelper.buildTtsNotification(context, news, playing, bitmap)?.let {
            try {
                // Any exception from notify is printed and dropped, so a failed redraw does not
                // reach the caller.
                NotificationManagerCompat.from(context).notify(10002, it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

/*
 * Waits half a second, then reads whether the shared TTS engine is speaking and posts that state
 * on the event bus as a TTSPlayEvent.
 */
package app.newsdetail

import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import com.telrenia.android.localnews.core.eventbus.TTSPlayEvent
import app.util3.TtsHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 延迟后更新浮窗
 */
class DelayUpdateFloatView {
    /**
     * 延迟并更新浮窗
     */
    suspend fun run() {
        // The 500 ms pause runs on the caller's dispatcher before the state is read, so the
        // reading reflects the engine after the wait.
        delay(500)
        withContext(Dispatchers.Main) {
            // A missing TTS instance counts as not speaking, so the event still goes out, carrying
            // false.
            val isSpeaking = TtsHolder.tts?.isSpeaking ?: false
            // This coroutine is not awaited, so run() can return before the event is posted.
            MainScope().launch {
                // The speaking state goes out as a sticky TTSPlayEvent.
                (EventBusHolder.get() as EventBus?)?.channel(true)?.post(TTSPlayEvent::class.java.name, TTSPlayEvent(isSpeaking))
            }
        }
    }
}

/*
 * Drives article playback from the text-to-speech callbacks. The title is spoken under the id
 * "title", and when it finishes every paragraph is queued with its offset from paragraphOffsets as
 * the utterance id. Finishing the last offset redraws the notification as paused and starts the
 * next article. onStop and onRangeStart keep resume bookkeeping on TTSPushReceiver's companion:
 * playbackCounter holds the latest range start, and charOffset accumulates it on each interruption
 * so that later range positions map back into the full paragraph.
 */
package app.notify

import android.speech.tts.TextToSpeech
import app.util3.NewsCoroutines
import app.util3.TtsHolder
import com.telrenia.android.localnews.NewsApplication
import kotlinx.coroutines.launch

class TtsUtteranceListener(private val receiver: TTSPushReceiver) : TtsHolder.TtsListener {
    override fun onStart(utteranceId: String) {
        // Records the active utterance so onStop and onRangeStart can tell the title from a
        // paragraph.
        TTSPushReceiver.speakTarget = utteranceId
        if (utteranceId == "title") {
            TTSPushReceiver.currentNews?.newsId
            TTSPushReceiver.currentNews?.title
        }
    }

    override fun onDone(utteranceId: String) {
        TTSPushReceiver.utteranceId = ""
        if (utteranceId == "title") {
            val texts = TTSPushReceiver.paragraphTexts
            val indices = TTSPushReceiver.paragraphOffsets

            // Pairs texts and offsets by index, so both lists must be the same length; offsets [0,
            // 120, 300] give ids "0", "120" and "300", each appended behind the others.
            for (i in texts.indices) {
                TtsHolder.getTtsCompat()?.speak(texts[i], TextToSpeech.QUEUE_ADD, null, indices[i].toString())
            }
        } else {
            // Paragraph ids are parsed with toInt, which throws NumberFormatException for any id
            // not produced by the loop above.
            val idx = TTSPushReceiver.paragraphOffsets.indexOf(utteranceId.toInt())

            // Only the id equal to the last offset counts as the article's end; with offsets [0,
            // 120, 300], finishing "300" launches the advance on the IO scope.
            if (utteranceId.toInt() == TTSPushReceiver.paragraphOffsets.last()) {
                TTSPushReceiver.pendingNews = null
                receiver.refreshNotification(NewsApplication.INSTANCE.applicationContext, false)
                NewsCoroutines.ioScope.launch {
                    receiver.playNext(NewsApplication.INSTANCE.applicationContext)
                }
            } else if (TTSPushReceiver.titleSpoken && TTSPushReceiver.speakTarget == utteranceId) {
                TTSPushReceiver.utteranceId = ""
                TTSPushReceiver.titleSpoken = false
                TTSPushReceiver.paragraphMode = false
                TTSPushReceiver.playbackCounter = 0
                TTSPushReceiver.charOffset = 0
            }
        }
    }

    override fun onStop(utteranceId: String, interrupted: Boolean) {
        if (TTSPushReceiver.speakTarget == "title") {
            // For the title only paragraphMode is recorded; no character offset is kept.
            TTSPushReceiver.paragraphMode = interrupted
        } else {
            val targetIdx = TTSPushReceiver.paragraphOffsets.indexOf(utteranceId.toInt())

            if (interrupted) {
                TTSPushReceiver.paragraphMode = interrupted
                // If the interrupted paragraph differs from the one stored last time, charOffset
                // restarts at zero before the new position is added.
                if (!TTSPushReceiver.utteranceId.isNullOrEmpty() && TTSPushReceiver.utteranceId != TTSPushReceiver.speakTarget) {
                    TTSPushReceiver.charOffset = 0
                }
                TTSPushReceiver.utteranceId = utteranceId
                TTSPushReceiver.titleSpoken = true
                // Example: with charOffset 0 and last range start 40 it becomes 40, so a later
                // range 10..15 of this utterance reads characters 50..55 in onRangeStart.
                TTSPushReceiver.charOffset += TTSPushReceiver.playbackCounter
            }
        }
    }

    override fun onRangeStart(utteranceId: String, start: Int, end: Int) {
        TTSPushReceiver.speakTarget = utteranceId
        val idx = if (utteranceId == "title") 0 else utteranceId.toInt()
        // Stores the raw start before charOffset is added, which is the value onStop accumulates.
        TTSPushReceiver.playbackCounter = start
        if (TTSPushReceiver.speakTarget == "title"
         ) {
            val textSlice = TTSPushReceiver.currentNews?.title?.substring(start, end)
        } else {
            val targetIdx = TTSPushReceiver.paragraphOffsets.indexOf(TTSPushReceiver.speakTarget.toInt())
            val start = TTSPushReceiver.charOffset + start
            val end = TTSPushReceiver.charOffset + end
            // targetIdx finds the paragraph whose offset equals the id, and the shifted start and
            // end index into that paragraph's full text.
            val textSlice = TTSPushReceiver.paragraphTexts[targetIdx].substring(start, end)
        }
    }

    override fun onError(utteranceId: String) {
        TTSPushReceiver.utteranceId = ""
        TTSPushReceiver.titleSpoken = false
        TTSPushReceiver.paragraphMode = false
        TTSPushReceiver.playbackCounter = 0
        TTSPushReceiver.charOffset = 0
    }
}

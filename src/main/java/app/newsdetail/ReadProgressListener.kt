/*
 * Reacts to text-to-speech callbacks for the news content screen. When the utterance with id
 * "title" starts during reading, the content list scrolls back to the top. Every other id is
 * treated as a number when it finishes, and the other callbacks do nothing.
 */
package app.newsdetail

import androidx.lifecycle.lifecycleScope
import app.notify.TTSPushReceiver
import com.telrenia.android.localnews.kr.databinding.NewsContentBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.util3.TtsHolder as TextSpeaker

class ReadProgressListener(
    private val host: NewsContentFragment
) : TextSpeaker.TtsListener {

    override fun onStart(utteranceId: String) {
        if (TextSpeaker.isReading() && utteranceId == "title") {
            // MainScope dispatches to the main thread, where the list view may be scrolled.
            MainScope().launch {
                (host.binding as NewsContentBinding?)?.listContent?.scrollTo(0, 0)
            }
        }
    }

    override fun onRangeStart(utteranceId: String, start: Int, end: Int) {}

    override fun onDone(utteranceId: String) {
        if (TextSpeaker.isReading() && utteranceId != "title") {
            // Non-title utterance ids must be numeric, because toInt throws NumberFormatException
            // otherwise.
            val id = utteranceId.toInt()
            val index = TextSpeaker.utteranceIds.indexOf(id)
            if (index == TextSpeaker.utteranceIds.last().toInt()) {
                host.lifecycleScope.launch(Dispatchers.Main) {}
            }
        }
    }

    override fun onStop(utteranceId: String, interrupted: Boolean) {
        TextSpeaker.isReading()
    }

    override fun onError(utteranceId: String) {}
}

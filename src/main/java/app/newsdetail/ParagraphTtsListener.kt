package app.newsdetail

import app.util3.TtsHolder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Read-aloud callbacks of the paragraph article page (NewsContentFragment): when the title
 * utterance starts, the list goes back to its top. The other callbacks need nothing on this page.
 */
class ParagraphTtsListener(private val fragment: NewsContentFragment) : TtsHolder.TtsListener {
    override fun onStart(utteranceId: String) {
        if (TtsHolder.isReading() && utteranceId == "title") {
            MainScope().launch {
                fragment.binding?.listContent?.scrollToPosition(0)
            }
        }
    }

    override fun onRangeStart(utteranceId: String, start: Int, end: Int) = Unit

    override fun onStop(utteranceId: String, interrupted: Boolean) = Unit

    override fun onDone(utteranceId: String) = Unit

    override fun onError(utteranceId: String) = Unit
}

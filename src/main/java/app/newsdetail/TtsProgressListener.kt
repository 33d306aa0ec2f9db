/*
 * Handles text-to-speech progress for the news content fragment: when the "title" utterance starts
 * while reading, the content list scrolls to the top on the main thread. The other callbacks do
 * nothing beyond checking reading state.
 */
package app.newsdetail

import androidx.lifecycle.lifecycleScope
import app.util3.TtsHolder as TtsHelper
import app.util3.TtsHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class TtsProgressListener(private val fragment: NewsContentHtmlFragment) : TtsHelper.TtsListener {
    override fun onStart(utteranceId: String) {
        if (TtsHolder.isReading()) {
            if (utteranceId == "title") {
                // MainScope dispatches on the main thread, which the scroll on the view requires.
                MainScope().launch {
                    fragment.binding?.listContent?.scrollTo(0, 0)
                }
            }
        }
    }

    override fun onRangeStart(utteranceId: String, start: Int, end: Int) {

    }

    override fun onStop(utteranceId: String, interrupted: Boolean) {
        if (TtsHolder.isReading()) {
        }
    }

    override fun onDone(utteranceId: String) {
        if (TtsHolder.isReading() && utteranceId != "title") {
            // Non-title utterance ids must be numeric strings, or toInt throws here.
            val indexId = utteranceId.toInt()
            if (TtsHolder.utteranceIds.indexOf(indexId) == TtsHolder.utteranceIds.last()) {
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                }
            }
        }
    }

    override fun onError(utteranceId: String) {

    }

}

package app.util3

import android.speech.tts.UtteranceProgressListener

/**
 * Passes the engine's progress to TtsHolder's primary and secondary listeners.
 */
class TtsUtteranceListener : UtteranceProgressListener() {
    private fun each(block: (TtsHolder.TtsListener) -> Unit) {
        TtsHolder.primaryListener?.let(block)
        TtsHolder.secondaryListener?.let(block)
    }

    override fun onStart(utteranceId: String) = each { it.onStart(utteranceId) }

    override fun onDone(utteranceId: String) = each { it.onDone(utteranceId) }

    override fun onStop(utteranceId: String, interrupted: Boolean) = each { it.onStop(utteranceId, interrupted) }

    override fun onRangeStart(utteranceId: String, start: Int, end: Int, frame: Int) = each { it.onRangeStart(utteranceId, start, end) }

    @Deprecated("Deprecated in Java")
    override fun onError(utteranceId: String) = each { it.onError(utteranceId) }
}

package app.util3

import android.speech.tts.TextToSpeech

/**
 * The app's speech engine and the listeners its utterance progress goes to: the article being
 * read (primary) and the notification player (secondary).
 */
object TtsHolder {
    fun interface BooleanCallback {
        fun onResult(success: Boolean)
    }

    interface TtsListener {
        fun onStart(utteranceId: String)
        fun onDone(utteranceId: String)
        fun onStop(utteranceId: String, interrupted: Boolean)
        fun onRangeStart(utteranceId: String, start: Int, end: Int)
        fun onError(utteranceId: String)
    }

    @JvmField
    var tts: TextToSpeech? = null

    var textToSpeech by this::tts

    @JvmStatic
    fun getTtsCompat(): TextToSpeech? = tts

    @JvmStatic
    fun isReading(): Boolean = tts?.isSpeaking == true

    /** Paragraph indexes queued for reading, in order. */
    var utteranceIds: List<Int> = emptyList()

    @JvmField
    var primaryListener: TtsListener? = null

    var progressListener by this::primaryListener

    @JvmField
    var secondaryListener: TtsListener? = null
}

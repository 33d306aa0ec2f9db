package app.tts

/**
 * Whether TTS is playing, as last seen when an activity came to the front.
 */
object TtsPlayer {
    @JvmField
    var isPlaying = false

    @JvmStatic
    fun setPlaying(playing: Boolean) {
        isPlaying = playing
    }
}

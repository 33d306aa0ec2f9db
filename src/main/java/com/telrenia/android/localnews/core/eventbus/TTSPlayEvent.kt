package com.telrenia.android.localnews.core.eventbus

/**
 * Reading aloud started (playing) or stopped.
 */
class TTSPlayEvent(val playing: Boolean)

package com.telrenia.android.localnews.core.eventbus

/**
 * Asks the main screen to restart the app (after a language or country change).
 */
class RestartAppCommand

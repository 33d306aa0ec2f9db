package com.telrenia.android.localnews.core.eventbus

/**
 * Asks to add the app shortcut to the home screen.
 */
class AddAppShortCutEvent

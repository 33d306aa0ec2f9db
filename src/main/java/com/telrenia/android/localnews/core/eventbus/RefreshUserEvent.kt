package com.telrenia.android.localnews.core.eventbus

/**
 * The signed-in user changed; screens showing the user reload it.
 */
class RefreshUserEvent

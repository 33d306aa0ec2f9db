package com.telrenia.android.localnews.core.eventbus

/**
 * The ad-free time changed.
 */
class UpdateFreeAdTimeEvent

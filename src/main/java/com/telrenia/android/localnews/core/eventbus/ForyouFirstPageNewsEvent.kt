package com.telrenia.android.localnews.core.eventbus

/**
 * The first page of the For You feed loaded.
 */
class ForyouFirstPageNewsEvent

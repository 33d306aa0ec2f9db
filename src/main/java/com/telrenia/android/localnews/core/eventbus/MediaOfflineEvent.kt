package com.telrenia.android.localnews.core.eventbus

/**
 * The offline download of news sources changed.
 */
class MediaOfflineEvent

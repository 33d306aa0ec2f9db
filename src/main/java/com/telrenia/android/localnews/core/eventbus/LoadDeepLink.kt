package com.telrenia.android.localnews.core.eventbus

import com.telrenia.android.localnews.model.News

/**
 * Result of resolving a deep link: loaded with its news, or failed (news null).
 */
class LoadDeepLink(val loaded: Boolean, val news: News?)

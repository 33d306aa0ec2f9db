/*
 * Event that carries a news item to subscribers; isFromViewSelf defaults to true.
 */
package com.telrenia.android.localnews.core.eventbus

import com.telrenia.android.localnews.model.News

class LikeShareEvent(val news: News, val isFromViewSelf: Boolean = true)

/*
 * Event that carries a single news item to subscribers.
 */
package com.telrenia.android.localnews.core.eventbus

import com.telrenia.android.localnews.model.News

class PostElectionContentEvent(val news: News)

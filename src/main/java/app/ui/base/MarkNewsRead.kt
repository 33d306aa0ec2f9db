package app.ui.base

import com.telrenia.android.localnews.core.eventbus.LikeShareEvent
import com.telrenia.android.localnews.model.News

/**
 * Copies the read state of the event's news onto news.
 */
fun LikeShareEvent.markNewsRead(news: News) = EventUtils.markNewsRead(this, news)

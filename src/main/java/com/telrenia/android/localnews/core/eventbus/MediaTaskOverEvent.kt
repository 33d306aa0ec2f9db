package com.telrenia.android.localnews.core.eventbus

import com.telrenia.android.localnews.model.NewsMedia

/**
 * Event that carries a NewsMedia list together with a separate size count.
 */
class MediaTaskOverEvent(val list: List<NewsMedia>, val size: Int)

package com.telrenia.android.localnews

/** Process-wide flags the article page sets for the other screens. */
object NewsAppCompanion {
    /** Set once an article page has been opened in this process. */
    var newsDetailOpened = false

    /** A day/night switch the main screen still has to act on. */
    var dayNightChangedOnMain = false

    /** A day/night switch made while an article page was open. */
    var dayNightChangedOnDetail = false
}

package com.telrenia.android.localnews.core.eventbus

/**
 * A news source was followed (isFollow) or unfollowed; from names the screen that did it.
 */
class FollowEvent(val mediaId: Int, val isFollow: Boolean, val from: Int)

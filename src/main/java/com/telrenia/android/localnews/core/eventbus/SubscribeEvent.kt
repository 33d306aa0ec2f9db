package com.telrenia.android.localnews.core.eventbus

/**
 * The user subscribed.
 */
class SubscribeEvent

package com.telrenia.android.localnews.core.eventbus

/**
 * Event with no payload; its type alone is the signal to subscribers.
 */
class NotificationPermissionEvent

package com.telrenia.android.localnews.core.eventbus

/**
 * Every permission the app asks for is now granted.
 */
class AllPermissionOpenEvent

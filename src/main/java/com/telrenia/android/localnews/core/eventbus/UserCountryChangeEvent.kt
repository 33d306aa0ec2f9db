package com.telrenia.android.localnews.core.eventbus

/**
 * The user's country changed.
 */
class UserCountryChangeEvent

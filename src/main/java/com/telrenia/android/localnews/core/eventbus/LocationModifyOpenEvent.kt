package com.telrenia.android.localnews.core.eventbus

/**
 * The location settings were opened, from the Local tab or elsewhere.
 */
class LocationModifyOpenEvent(val isFromLocal: Boolean)

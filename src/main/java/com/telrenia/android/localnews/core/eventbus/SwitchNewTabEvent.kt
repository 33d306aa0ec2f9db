package com.telrenia.android.localnews.core.eventbus

/**
 * Asks the News tab to switch to its newest page.
 */
class SwitchNewTabEvent

/*
 * Event for preference updates; userLoaded defaults to false when omitted.
 */
package com.telrenia.android.localnews.core.eventbus

class PreferenceEvent(val userLoaded: Boolean = false)

package com.telrenia.android.localnews.network.rsp

/**
 * A followed news category, stored on the user by its category id.
 */
typealias PreferenceCategory = Int

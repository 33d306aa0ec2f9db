package com.telrenia.android.localnews.model

/**
 * The "more" entry that ends a shortened Local-tab service header.
 */
class CommonMoreModel

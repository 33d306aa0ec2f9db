package com.telrenia.android.localnews.model

/**
 * The "more" entry that ends a shortened local-service row; it carries no data.
 */
class CommonMoreModel

/*
 * Bundles one numbered page of ConsumeModel items with a no-network flag.
 */
package com.telrenia.android.localnews.model

data class ConsumeLiveData(
    val noNetWork: Boolean,
    val page: Int,
    val list: List<ConsumeModel>,
)

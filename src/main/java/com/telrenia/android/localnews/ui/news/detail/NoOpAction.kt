/*
 * Shared no-argument action whose invoke does nothing, for places that need a callback.
 */
package com.telrenia.android.localnews.ui.news.detail

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}

/*
 * Click handler that opens the share dialog for the view's news item, doing nothing without news
 * or a context.
 */
package com.telrenia.android.localnews.widget

import android.view.View

class LikeShareClickListener(private val view: LikeShareView) : (View) -> Unit {
    override fun invoke(it: View) {
        view.news?.let { news ->
            view.context?.let { c ->
                LikeShareView.helper.showDialog(c, news, true)
            }
        }
    }
}

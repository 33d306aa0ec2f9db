/*
 * A click handler object that passes the tapped view and its UserContent to the holder's
 * onClickLister, tagged as ContentType.NEWS.
 */
package app.news.adapter

import android.view.View
import com.telrenia.android.localnews.network.rsp.UserContent

class NewsClickAction(private val host: UserContentAdapter.UserContentViewHolder, private val content: UserContent) : (View) -> Unit {

    override fun invoke(v: View) {
        host.onClickLister(v, content, UserContentAdapter.ContentType.NEWS)
    }

}

/*
 * Click callback that forwards the clicked view and its UserContent to the holder's onClickLister,
 * tagged as ContentType.CONTENT.
 */
package app.news.adapter

import android.view.View
import com.telrenia.android.localnews.network.rsp.UserContent

class ContentClickHandler(
    private val host: UserContentAdapter.UserContentViewHolder, private val content: UserContent
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        host.onClickLister.invoke(
            view, content, UserContentAdapter.ContentType.CONTENT
        )
    }

}

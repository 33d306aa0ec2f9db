/*
 * Click handler for the news area of a user-content row. It calls the holder's callback with the
 * content and type NEWS.
 */
package app.news.adapter

import android.view.View
import com.telrenia.android.localnews.network.rsp.UserContent
import kotlin.jvm.internal.Lambda

class UserNewsClickLambda(val holder: UserContentAdapter2.UserContentViewHolder, val content: UserContent) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(it: View) {
        holder.onClickLister.invoke(it, content, UserContentAdapter2.ContentClickType.NEWS)
    }

}

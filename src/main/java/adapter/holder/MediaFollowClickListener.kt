/*
 * Handles a follow click on a media item. It sends DETAIL_CLICK_TAG_OTHERS, shows a followed toast
 * when news.followed is 0 and then sends DETAIL_CLICK_FOLLOW. The News object is not changed here.
 */
package adapter.holder

import android.view.View
import app.ui.base.ClickEvent
import app.util3.showToastText
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News

class MediaFollowClickListener constructor(
    val holder: FollowTagHolder,
    val news: News,
    val mediaName: String
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.clickListener(view, news, ClickEvent.DETAIL_CLICK_TAG_OTHERS)
        if (news.followed == 0) {
            val string = holder.binding.root.context.getString(R.string.App_Followed, mediaName)
            showToastText(string)
        }
        holder.clickListener(view, news, ClickEvent.DETAIL_CLICK_FOLLOW)
    }
}

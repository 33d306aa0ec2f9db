/*
 * Toggles the follow state of an AreaKeyWord. It reports the click, flips word.follow in place,
 * shows a followed toast when the word becomes followed and redraws the holder. The callback
 * therefore sees the word before the flip.
 */
package adapter.holder

import android.view.View
import app.ui.base.ClickEvent
import app.util3.showToastText
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.network.rsp.AreaKeyWord

class TagFollowClickListener constructor(
    val holder: FollowTagHolder,
    val word: AreaKeyWord
) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.clickListener(view, word, ClickEvent.DETAIL_CLICK_TAG_OTHERS)
        this.word.follow = !this.word.follow
        if (this.word.follow) {
            val string = holder.binding.root.context.getString(R.string.App_Followed, this.word.getShowName())
            showToastText(string)
        }
        holder.updateFollowState(this.word.follow)
    }
}

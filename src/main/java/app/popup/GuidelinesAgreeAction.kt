/*
 * Records the community-guidelines agreement, hides the guidelines section and repositions the
 * popup.
 */
package app.popup

import android.view.View
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.CommentPopBinding

class GuidelinesAgreeAction(
        private val binding: CommentPopBinding,
        private val pop: CommentPopup
) : () -> Unit {
    override fun invoke() {
        try {
            MMKV.defaultMMKV().encode("is_agree_community_guidelines", true)
        } catch (e: Exception) {
            e.toString()
        }
        // A failed write above is swallowed, so the section is still hidden and the popup
        // repositioned.
        binding.guidelinesLayout.visibility = View.GONE
        pop.refreshPosition()
    }
}

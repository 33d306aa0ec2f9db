/*
 * Holds the HTML first paragraph row and hands out the click handler it was built with. Its
 * collapse callback clears the root view's flag and releases the root's ad holder.
 */
package app.news2

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.kr.databinding.HtmlFirstParagraphBinding

class FirstParagraphViewHolder(
    val context: FragmentActivity,
    val binding: HtmlFirstParagraphBinding,
    private val onClickLister: (View, Any, ClickEvent) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    val clickListener get() = onClickLister

    /**
     * Setting the holder to null after destroy means a repeated call finds null and skips destroy
     * through the safe call.
     */
    private val collapseCallback: () -> Unit = {
        binding.root.flag = false
        binding.root.nativeAdHolder?.destroy()
        binding.root.nativeAdHolder = null
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

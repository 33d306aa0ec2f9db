/*
 * Shows one extra paragraph of article text in a row, sized from the user's text size setting.
 */
package app.news2

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.util3.setTextSizeAndSpacing
import com.telrenia.android.localnews.kr.databinding.NewsParagraphBinding

class MoreContentViewHolder(val context: FragmentActivity, val binding: NewsParagraphBinding) :
    RecyclerView.ViewHolder(binding.root) {
    @JvmField
    val activity: FragmentActivity = context

    fun setContent(newsContent: String, userTextSize: Int) {
        binding.moreContent.setTextSizeAndSpacing(userTextSize, 17, 3)
        // Content that is exactly one newline is shown as empty text. Any other string, including
        // an empty one, is set unchanged.
        binding.moreContent.text =
            if (TextUtils.equals("\n", newsContent)) "" else newsContent
    }
}

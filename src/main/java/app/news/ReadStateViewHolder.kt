/*
 * Holds an ItemTopNewsSearchBinding row and only recolors its title from a News item's read flag;
 * title text, images and clicks are not set here.
 */
package app.news

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.kr.databinding.ItemTopNewsSearchBinding

class ReadStateViewHolder(val context: Context,
                          val binding: ItemTopNewsSearchBinding,
                          val onClickLister: (View, Any, ClickEvent) -> Unit,
                          val onFailLoadImage: (View, Any, ClickEvent) -> Unit) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val TYPE_READ_STATE = 0
    }

    fun bindReadState(new: News) {
        // An isRead of 1 gives color t3 and every other value gives t1, so a recycled row is
        // always reset.
        if (new.isRead == 1) {
            binding.newsTitle.setTextColor(ContextCompat.getColor(context, R.color.t3))
        } else {
            binding.newsTitle.setTextColor(ContextCompat.getColor(context, R.color.t1))
        }
    }

}

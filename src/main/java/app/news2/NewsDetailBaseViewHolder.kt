/*
 * Holds the detail-page binding with its host activity and the image-failure and click callbacks,
 * exposing them as public properties for the code that binds the row.
 */
package app.news2

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.NewsDetailBinding
import app.ui.base.ClickEvent

class NewsDetailBaseViewHolder(
    val context: FragmentActivity,
    val binding: NewsDetailBinding,
    val onFailLoadImage: (View, Any, ClickEvent) -> Unit,
    val onClickLister: (View, Any, ClickEvent) -> Unit,
) : RecyclerView.ViewHolder(
    binding.root
)

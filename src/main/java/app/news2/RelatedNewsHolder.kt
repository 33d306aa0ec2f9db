/*
 * Holds a related news row's binding together with its image-failure and click callbacks;
 * RelatedNewsClickListener reads onClickListener from it to report taps.
 */
package app.news2

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.RelatedNewsBinding
import app.ui.base.ClickEvent

class RelatedNewsHolder(
    context: FragmentActivity,
    val binding: RelatedNewsBinding,
    onFailLoadImage: (View, Any, ClickEvent) -> Unit,
    onClickLister: (View, Any, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    val onFailLoadImage = onFailLoadImage
    val onClickListener = onClickLister
}

/*
 * A RecyclerView holder for the discover top-media card. It keeps the click callback that
 * DiscoverFollowClick calls, plus the getScreenSize x value for the application, read once at
 * construction.
 */
package home.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import app.util3.getScreenSize
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.databinding.ItemFollowTopMediaDiscoverBinding

class FollowCardHolder(val binding: ItemFollowTopMediaDiscoverBinding
                      , val onClick: (View, Any, ClickEvent) -> Unit) : RecyclerView.ViewHolder(binding.root) {
    val screenWidth = getScreenSize(NewsApplication.INSTANCE).x
}

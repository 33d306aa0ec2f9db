/*
 * A RecyclerView holder for a FollowMediaBinding row that keeps the click callback, plus a
 * presenter that starts null until assigned from outside.
 */
package home.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.news.adapter.FollowMediaAdapter
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.kr.databinding.FollowMediaBinding

class ClickableHolder(val binding: FollowMediaBinding
                      , val onClick: (View, Any, ClickEvent) -> Unit) : RecyclerView.ViewHolder(binding.root) {
    var presenter: FollowMediaAdapter? = null
}

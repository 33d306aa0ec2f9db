/*
 * A RecyclerView holder for a top-media card. It keeps the click callback, a Glide RequestManager
 * bound to the application instance so its loads follow the application lifecycle, and the
 * getScreenSize x value, read once per holder.
 */
package home.feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.GlideApp
import com.bumptech.glide.RequestManager
import app.ui.base.ClickEvent
import app.util3.getScreenSize
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.databinding.ItemFollowTopMediaBinding

class MediaCardHolder(val binding: ItemFollowTopMediaBinding,
                      val onClick: (View, Any, ClickEvent) -> Unit) : RecyclerView.ViewHolder(binding.root) {
    val repository: RequestManager = GlideApp.with(NewsApplication.INSTANCE)
    val screenWidth = getScreenSize(NewsApplication.INSTANCE).x
}

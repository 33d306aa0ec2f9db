package ui.offline

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ClickEvent
import com.telrenia.android.localnews.GlideApp
import com.telrenia.android.localnews.kr.databinding.MediaOfflineBinding

/**
 * Card shown in a media's detail list when the media is offline: icon, name and home url, whose
 * click goes to clickCallback (see OfflineHomeClickListener).
 */
class MediaOfflineViewHolder(
    val context: Context,
    val binding: MediaOfflineBinding,
    @JvmField val clickCallback: (View, Any, ClickEvent) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    val requestManager = GlideApp.with(context)
}

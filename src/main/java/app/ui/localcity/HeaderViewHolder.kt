package app.ui.localcity

import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.LocalHeaderBinding

/**
 * ManageCitiesClickAction reads the context from this binding's root view.
 */
class HeaderViewHolder(val binding: LocalHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

}

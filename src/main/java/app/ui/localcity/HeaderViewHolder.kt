/*
 * Bare row holder that exposes its LocalHintBinding to the code filling it.
 */
package app.ui.localcity

import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.LocalHintBinding

class HeaderViewHolder(val binding: LocalHintBinding) : RecyclerView.ViewHolder(binding.root) {

}

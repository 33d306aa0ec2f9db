/*
 * Empty view holder for the election bottom layout; it binds no data.
 */
package app.election.ui

import androidx.recyclerview.widget.RecyclerView
import com.telrenia.android.localnews.kr.databinding.BottomElectionBinding

class ElectionPlaceholderViewHolder constructor(
    binding: BottomElectionBinding
) : RecyclerView.ViewHolder(binding.root) {
}

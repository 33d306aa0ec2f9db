/*
 * Holds an image-style ad binding and its current AdView2. destroyAction destroys that controller
 * and clears the reference.
 */
package adapter.holder

import androidx.recyclerview.widget.RecyclerView
import app.ads3.AdView2
import com.telrenia.android.localnews.kr.databinding.ItemAdStyleImageBinding

class AdViewHolder(val binding: ItemAdStyleImageBinding) : RecyclerView.ViewHolder(binding.root) {
    var adController: AdView2? = null
    val destroyAction: () -> Unit = {
        adController?.destroy()
        adController = null
    }
}

/*
 * Holds a banner ad binding, its AdView2 and an adLoaded flag. destroyAction destroys and nulls
 * the controller but leaves adLoaded unchanged.
 */
package adapter.holder

import androidx.recyclerview.widget.RecyclerView
import app.ads3.AdView2
import com.telrenia.android.localnews.kr.databinding.AdBannerBinding

class BannerAdViewHolder(val binding: AdBannerBinding) : RecyclerView.ViewHolder(binding.root) {
    var adController: AdView2? = null
    var adLoaded: Boolean = false
    val destroyAction: () -> Unit = {
        adController?.destroy()
        adController = null
    }
}

/*
 * List row that loads a small native ad through AdHelper and sizes itself to match the ad's state.
 * The divider style comes from the stored browser mode on creation, and loadAd can later force the
 * short divider. loadAd first shrinks the row to a 1-pixel spacer, expands it at once if an ad is
 * already ready, and otherwise waits for the listener. If no controller is returned, it collapses
 * the row.
 */
package adapter.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads3.AdHelper
import app.ads3.AdListener2
import app.ads3.AdView2
import com.telrenia.android.localnews.kr.databinding.AdSmallBinding
import com.jalvator.ads.optAdApi.bean.OptAdInfo
import com.tencent.mmkv.MMKV

class AdSlotViewHolder(val binding: AdSmallBinding) : RecyclerView.ViewHolder(binding.root) {
    var adController: AdView2? = null
    val destroyAction: () -> Unit = {
        adController?.destroy()
        adController = null
    }

    companion object {
        const val TYPE_DEFAULT = 0
    }

    init {
        // Browser mode 1 uses the short divider
        val mode = try {
            // A missing key gives 1, and so does any exception, so the short divider is the
            // fallback.
            MMKV.defaultMMKV()!!.decodeInt("browser_mode_key_jp", 1)
        } catch (e: Exception) {
            e.toString()
            1
        }

        if (mode == 1) {
            binding.line.visibility = View.GONE
            binding.smallLine.visibility = View.VISIBLE
        } else {
            binding.line.visibility = View.VISIBLE
            binding.smallLine.visibility = View.GONE
        }
    }

    /**
     * Can be called again on a reused holder; the previous controller is destroyed before a new
     * one is requested.
     */
    fun loadAd(positionId: String, fromBanner: Boolean) {
        adController?.destroy()

        // A banner origin always uses the short divider. For example, a stored mode of 2 first
        // shows the full line, then loadAd(id, true) swaps it for the short one.
        if (fromBanner) {
            binding.line.visibility = View.GONE
            binding.smallLine.visibility = View.VISIBLE
        }

        // The row stays laid out at 1 pixel until the ad state is known.
        showSpacer()

        // An ad that is ready already does not wait for onAdPrepared; the row expands before the
        // request.
        if (AdHelper.isAdReady()) {
            showAd()
        }

        // The inline listener behaves like AdListenerForwarder. It expands on prepare and
        // collapses only when closed without an impression.
        adController = AdHelper.showSmallNativeAd(
            binding.layoutAd, positionId,
            object : AdListener2 {

                override fun onAdPrepared() {
                    showAd()
                }

                override fun onAdClosed(isImpression: Boolean) {
                    if (!isImpression) hideAd()
                }

                override fun onAdShown(networkType: Int, price: Double) {}

                override fun onAdClicked(clickType: Int, price: Double) {}

                override fun onAdReward(adInfo: OptAdInfo?, id: Int) {}
            })

        // A null result means nothing will fill the slot, so the spacer is collapsed to zero
        // height.
        adController ?: hideAd()
    }

    fun showAd() = binding.root.run {
        visibility = View.VISIBLE

        val p = layoutParams
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams = p
    }

    fun hideAd() {
        val p = binding.root.layoutParams
        // Both zero height and GONE are set, so the row takes no space in the list.
        p.height = 0
        binding.root.layoutParams = p

        binding.root.visibility = View.GONE
    }

    fun showSpacer() {
        val p = binding.root.layoutParams
        p.height = 1
        binding.root.layoutParams = p

        binding.root.visibility = View.VISIBLE
    }
}

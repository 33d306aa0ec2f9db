/*
 * List row that hosts a normal ad. On creation it picks the divider style from the stored browser
 * mode, and afterwards it switches between three sizes: full, a 1-pixel spacer and collapsed. The
 * ad listeners call show and hide on it, and destroyAction releases the current ad controller.
 */
package adapter.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads3.AdView2
import com.telrenia.android.localnews.kr.databinding.AdNormalBinding
import com.tencent.mmkv.MMKV

class AdBannerViewHolder(val binding: AdNormalBinding) : RecyclerView.ViewHolder(binding.root) {
    var adController: AdView2? = null
    /**
     * Destroys the controller and nulls it, so calling it twice does nothing the second time.
     */
    val destroyAction: () -> Unit = {
        adController?.destroy()
        adController = null
    }

    init {
        // Browser mode 1 uses the short divider
        val mode = try {
            // A missing key gives 1, and so does any exception. For example, a stored 2 shows the
            // full line, while 1 or a failure shows the short one.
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

    fun show() = binding.root.run {
        visibility = View.VISIBLE

        val p = layoutParams
        // WRAP_CONTENT lets the row grow to the ad's own height once an ad exists.
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams = p
    }

    fun hide() {
        val p = binding.root.layoutParams
        // Both zero height and GONE are set, so the row takes no space in the list.
        p.height = 0
        binding.root.layoutParams = p

        binding.root.visibility = View.GONE
    }

    fun showSpacer() {
        val p = binding.root.layoutParams
        // A 1-pixel visible row sits between hidden and shown, keeping the row present while it
        // takes almost no space.
        p.height = 1
        binding.root.layoutParams = p

        binding.root.visibility = View.VISIBLE
    }
}

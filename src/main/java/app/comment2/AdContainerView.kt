/*
 * Hosts one native ad slot in a fixed-size card sized from the screen width. It inflates and binds
 * the ad layout in its constructor and shows a placeholder background until an ad is ready.
 */
package app.comment2

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.telrenia.android.localnews.kr.R
import app.ads3.AdHelper.NativeAdHolder
import drawable.PlaceholderDrawable as LabelAdapter
import app.util3.dpToPx
import app.util3.getScreenSize
import com.telrenia.android.localnews.kr.databinding.AdStyleBinding

class AdContainerView(context: Context, val slot: String) : LinearLayout(context) {

    lateinit var binding: AdStyleBinding
    var bound: Boolean = false
    var adHolder: NativeAdHolder? = null

    /**
     * Width is the screen width less 18dp per side, and height is width / 1.91 plus 100dp. For
     * example, a 1080px screen at 3px per dp gives width 972 and height 972 / 1.91 + 300, which
     * truncates to 808.
     */
    init {
        val width = context.getScreenSize().x - dpToPx(18) * 2
        val height = (width / 1.91f + dpToPx(100)).toInt()
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_ad_style_hmtl, this, false)
        addView(view)
        binding = AdStyleBinding.bind(view)
        bound = false
        view.apply {
            layoutParams.height = height
            layoutParams.width = width.toInt()
        }
        adHolder?.destroy()
        binding.layoutAd.background = LabelAdapter(binding.layoutAd.context)
    }
}

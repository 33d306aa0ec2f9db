/*
 * Wraps an ad row holding an optional AdView2, with a playing flag and helpers that expand the row
 * to wrap its content or shrink it to one pixel.
 */
package adapter.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads3.AdView2
import com.telrenia.android.localnews.kr.databinding.AdDetailRecommendBinding

class PlayerHolder(val binding: AdDetailRecommendBinding) : RecyclerView.ViewHolder(binding.root) {
    var player: AdView2? = null
    var playing = false
    /**
     * By default it destroys the player and clears the reference; being a var, it can be replaced.
     */
    var destroyCallback : () -> Unit = {
        player?.destroy()
        player = null
    }

    fun show(){
        binding.root.visibility = View.VISIBLE
        val params = binding.root.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.root.layoutParams = params
    }

    fun collapse(){
        val params = binding.root.layoutParams
        // The row shrinks to one pixel high but stays VISIBLE instead of being hidden.
        params.height = 1
        binding.root.layoutParams = params
        binding.root.visibility = View.VISIBLE
    }
}

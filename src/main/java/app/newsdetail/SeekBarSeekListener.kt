/*
 * Seeks the fragment's player only when the user releases the bar, not on each progress change.
 * The progress is multiplied by 1000, so 90 becomes 90000. Nothing happens if there is no player.
 */
package app.newsdetail

import android.widget.SeekBar

class SeekBarSeekListener(private val owner: NewsContentFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (seekBar != null) {
            owner.player?.seekTo(seekBar.progress * 1000L)
        }
    }
}

/*
 * Seeks the host fragment's player only when the user releases the seek bar, ignoring progress
 * during the drag.
 */
package app.newsdetail

import android.widget.SeekBar

internal class PlayerSeekListener(private val host: NewsContentHtmlFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar?.also {
            // Progress is scaled by 1000 as a Long, so 90 seeks to 90000.
            host.player?.seekTo((1L * seekBar.progress) * 1000L)
        }
    }
}

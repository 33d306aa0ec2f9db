/*
 * Mirrors player events onto the host fragment's views. A change in playing state swaps the
 * animation, the play icon and the voice button image, and starting playback also schedules the
 * progress loop. Reaching the ready state fills in the duration text, the seek bar range and the
 * time label, and attaches the seek listener. Bindings are read from the host on each event and
 * may be null, in which case those updates are skipped.
 */
package app.newsdetail

import androidx.core.view.isVisible
import com.google.android.exoplayer2.Player
import com.telrenia.android.localnews.kr.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class DetailPlayerListener(
    private val host: NewsContentFragment
) : Player.Listener {

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val binding = host.binding
        val voicePlayerBinding = host.voicePlayerBinding
        if (isPlaying) {
            binding?.lavPlaying?.isVisible = true
            binding?.ivPlay?.isVisible = false
            voicePlayerBinding?.btnPlay?.setImageResource(R.drawable.ic_details_suspend)
            // The progress loop is scheduled on the host handler one second after playback starts.
            // Nothing is scheduled when playback stops.
            host.callbackHandler.postDelayed(PlayerProgressRunnable(host), 1000L)
        } else {
            binding?.lavPlaying?.isVisible = false
            binding?.ivPlay?.isVisible = true
            voicePlayerBinding?.btnPlay?.setImageResource(R.drawable.ic_details_play)
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            val voicePlayerBinding = host.voicePlayerBinding
            val player = host.player
            // The voice player binding and the player are required here, while the main binding
            // stays optional.
            voicePlayerBinding ?: return
            player ?: return

            val binding = host.binding

            binding?.lavPlaying?.isVisible = true
            binding?.lavPlaying?.playAnimation()

            val duration = player.duration
            val date = Date(duration)
            // A 95 000 ms duration formats as 01:35, and an hour or more keeps only the minutes,
            // so 3 900 000 ms shows 05:00.
            val format = SimpleDateFormat("mm:ss")
            // 时长按 UTC 格式化，避免时区偏移影响分钟数
            format.timeZone = TimeZone.getTimeZone("UTC")
            host.defaultDuration = format.format(date)
            // The seek bar counts whole seconds, truncated, so 95 500 ms gives a max of 95.
            voicePlayerBinding.progressBar.max = (player.duration / 1000).toInt()
            voicePlayerBinding.timeLabel.text = "00:00/${host.defaultDuration}"

            voicePlayerBinding.progressBar.setOnSeekBarChangeListener(SeekBarSeekListener(host))

            // Outside the resumed state the player stays ready and paused.
            if (host.isResumed) {
                player.play()
            }
        }
    }
}

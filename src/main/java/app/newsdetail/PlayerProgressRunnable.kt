package app.newsdetail

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Voice-news progress loop of the article body: while the player plays, shows the position on the
 * seek bar (whole seconds) and as "mm:ss/duration", and runs again one second later.
 */
class PlayerProgressRunnable(private val host: NewsContentFragment) : Runnable {
    override fun run() {
        val voicePlayerBinding = host.voicePlayerBinding ?: return
        val player = host.player ?: return
        if (!player.isPlaying) return
        val format = SimpleDateFormat("mm:ss")
        // Formatted in UTC like the duration, so the minutes carry no time-zone offset.
        format.timeZone = TimeZone.getTimeZone("UTC")
        voicePlayerBinding.progressBar.progress = (player.currentPosition / 1000).toInt()
        voicePlayerBinding.timeLabel.text = "${format.format(Date(player.currentPosition))}/${host.defaultDuration}"
        host.callbackHandler.postDelayed(this, 1000L)
    }
}

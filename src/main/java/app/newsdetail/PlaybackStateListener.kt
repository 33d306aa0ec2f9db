/*
 * Drives the news audio player's UI from ExoPlayer callbacks, reading and writing fragment state
 * directly: binding, voicePlayerBinding, player, handler, timeText and resumed. Each view access
 * goes through the nullable bindings, so a missing binding skips only that view update.
 */
package app.newsdetail

import android.text.format.DateUtils
import android.view.View
import com.google.android.exoplayer2.Player
import com.telrenia.android.localnews.kr.R
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 音频播放状态监听器
 *
 * 播放状态回调（onIsPlayingChanged）：
 * - 开始播放：显示播放动画，隐藏暂停状态视图，切换为暂停图标，一秒后更新进度
 * - 停止播放：隐藏播放动画，显示暂停状态视图，切换为播放图标
 *
 * 播放器就绪回调（onPlaybackStateChanged / STATE_READY）：
 * - 显示并启动播放动画
 * - 设置总时长文本与进度条，并绑定Seek监听器
 * - 需要时自动开始播放
 */
class PlaybackStateListener(private val fragment: NewsContentHtmlFragment) : Player.Listener {

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            fragment.binding?.apply {
                lottiePlaying.visibility = View.VISIBLE
                ivPlay.visibility = View.GONE
            }
            fragment.voicePlayerBinding?.btnPlay?.setImageResource(R.drawable.ic_details_suspend)
            // Each switch to playing posts a new DelayedRunnable with argument 0, one second
            // later.
            fragment.handler.postDelayed(DelayedRunnable(fragment, 0), DateUtils.SECOND_IN_MILLIS)
        } else {
            fragment.binding?.apply {
                lottiePlaying.visibility = View.GONE
                ivPlay.visibility = View.VISIBLE
            }
            fragment.voicePlayerBinding?.btnPlay?.setImageResource(R.drawable.ic_details_play)
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Only STATE_READY is handled; idle, buffering and ended are ignored.
        when (playbackState) {
            Player.STATE_READY -> {
                fragment.voicePlayerBinding?.apply {
                    // This return leaves onPlaybackStateChanged itself, so none of the READY setup
                    // happens without a player.
                    val player = fragment.player ?: return
                    fragment.binding?.lottiePlaying?.apply {
                        visibility = View.VISIBLE
                        playAnimation()
                    }
                    // The duration in milliseconds is shown as minutes and seconds, with hours
                    // added when needed, e.g. 95000 becomes "01:35".
                    fragment.timeText = DateUtils.formatElapsedTime(player.duration / 1000)
                    // Seek bar units are whole seconds: 95000 ms gives max 95, in step with the
                    // time text.
                    progressBar.max = (player.duration / 1000).toInt()
                    // The label starts at zero with the total after the slash, e.g. "00:00/01:35".
                    timeLabel.text = "00:00/".plus(fragment.timeText)
                    progressBar.setOnSeekBarChangeListener(PlayerSeekListener(fragment))
                    // Playback starts on its own only while the fragment is resumed.
                    if (fragment.resumed) {
                        player.play()
                    }
                }
            }
        }
    }

}

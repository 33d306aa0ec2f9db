package listener

import android.view.View
import app.newsdetail.NewsContentHtmlFragment
import com.telrenia.android.localnews.kr.databinding.TtsControlBinding

/**
 * Play/pause button of the voice bar on the HTML article page. Nothing happens while the page has
 * no player; a finished voice starts again from the beginning.
 */
class VoiceButtonClickListener(
    private val fragment: NewsContentHtmlFragment,
    private val playView: TtsControlBinding
) : View.OnClickListener {
    override fun onClick(view: View) {
        val player = fragment.player ?: return
        if (player.isPlaying) {
            player.pause()
            return
        }
        if (player.currentPosition >= player.duration) {
            player.seekTo(0L)
            playView.progressBar.progress = 0
        }
        player.play()
    }
}

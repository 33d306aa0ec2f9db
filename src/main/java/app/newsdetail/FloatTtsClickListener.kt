package app.newsdetail

import android.view.View
import app.notify.TTSPushReceiver
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity

/**
 * Click on the floating listen button: sends the play broadcast marked as coming from the article
 * page's floating view, which pauses a running reading or starts one.
 */
class FloatTtsClickListener(private val activity: NewsDetailActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = TTSPushReceiver.playIntent()
        intent.putExtra("fromNewsDetail", true)
        intent.putExtra("isFloatView", true)
        activity.applicationContext.sendBroadcast(intent)
    }
}

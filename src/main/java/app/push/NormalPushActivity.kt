/*
 * Shows one stored news item as a swipeable push card. handleIntent reads the push id and news id
 * from the intent; runWhenReady loads the news on the IO dispatcher, then on the main thread sizes
 * the card, binds title, type badge and cover image, wires touch handling, and calls onReady to
 * start the entry animation. A swipe cancels the notification and animates out in the swipe's
 * direction; a tap cancels it, opens MainActivity for the news and finishes at once. A cover that
 * fails in Glide is handed to loadFailImage.
 */
package app.push

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.dialog.DialogClickListener
import app.news.repository.NewsRepository
import app.push.notify.NotificationHelper
import com.telrenia.android.localnews.GlideApp
import app.util.DisplayUtils
import app.util3.dpToPx
import app.util3.loadFailImage
import com.bumptech.glide.load.engine.GlideException
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.push.task.PushNotifyTask
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.bumptech.glide.request.RequestListener

class NormalPushActivity : BasePushActivity() {

    /**
     * 0 is the default when the extra is missing and is treated as no news.
     */
    var newsId = 0L
    var pushId = 0
    /**
     * Built at construction from the application context, so it is ready before the first intent
     * is handled.
     */
    val newsRepository =
        NewsRepository(NewsDb.getInstance(NewsApplication.appHelper.getAppContext()))

    override fun handleIntent(intent: Intent?) {
        // A null intent keeps the ids from the previous one.
        intent ?: return
        pushId = intent.getIntExtra("intent_key_push_id", 0)
        newsId = intent.getLongExtra("intent_key_news", 0)
        if (newsId == 0L) {
            finish()
        }
    }

    override fun runWhenReady(onReady: () -> Unit) {
        // The database read stays off the main thread; lifecycleScope cancels it if the activity
        // is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val news = newsRepository.getNewsById(newsId)
            withContext(Dispatchers.Main) {
                // With no matching row nothing is bound, but the alpha and onReady calls below
                // still run.
                if (news != null) {
                    PushNotifyTask.cache[news.newsId] = "Activity"
                    cardView = findViewById(R.id.lly_body)
                    var bitmap: Bitmap? = null
                    cardView?.let { view ->
                        val cvStar = view.layoutParams
                        // Example: if dpToPx(18f) gives 54 px on a 1080 px wide screen, the card
                        // is 1026 px wide.
                        cvStar.width = DisplayUtils.getScreenWidth() - dpToPx(18f).toInt()
                        view.layoutParams = cvStar
                        // Both branches cancel and record the notification first; only a swipe
                        // animates out, passing its direction (1 left, 2 right, else up), while a
                        // tap finishes without animation.
                        view.setOnTouchCall { isSwipe, direction ->
                            if (isSwipe) {
                                NotificationHelper.cancelAndRecordNotification(pushId, news.pushGroup)
                                animateOutAndFinish(direction)
                            } else {
                                NotificationHelper.cancelAndRecordNotification(pushId, news.pushGroup)
                                startActivity(MainActivity.PushIntentFactory.createDefaultIntent(3, news))
                                finish()
                            }
                        }
                        //headline
                        findViewById<TextView>(R.id.tv_title).text = news.title
                        findViewById<ImageView>(R.id.iv_close).setOnClickListener(DialogClickListener(this@NormalPushActivity, 2))
                        try {
                            // A failed decode leaves bitmap null, which the no-cover branch below
                            // falls back from.
                            bitmap = BitmapFactory.decodeResource(NewsApplication.appHelper.getAppContext().resources, R.drawable.big_news_loading)
                        } catch (ignored: Exception) {
                        }
                        // The badge shows a video or audio icon, and is hidden for other news.
                        if (news.isVideoNews()) {
                            findViewById<View>(R.id.iv_type).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.icon_video)
                        } else if (news.isVoiceNews()) {
                            findViewById<View>(R.id.iv_type).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_type).setImageResource(R.drawable.ic_audio_frequency_list)
                        } else {
                            findViewById<View>(R.id.iv_type).visibility = View.GONE
                        }
                        // Without a cover, the decoded loading bitmap is shown, or the loading
                        // drawable if decoding failed.
                        if (!news.hasCover()) {
                            if (bitmap == null) findViewById<ImageView>(R.id.iv_news)
                                .setImageResource(R.drawable.resident_notification_news_loading) else {
                                findViewById<ImageView>(R.id.iv_news).setImageBitmap(bitmap)
                            }
                        } else {
                            // Loaded with the application context, so the request is not bound to
                            // this activity's lifecycle.
                            GlideApp.with(applicationContext)
                                .load(news.orgImgUrl)
                                .placeholder(R.drawable.resident_notification_news_loading)
                                .error(R.drawable.resident_notification_news_loading)
                                .listener(
                                    PushImageLoadListener(
                                        news,
                                        this@NormalPushActivity
                                    )
                                )
                                .into(findViewById<ImageView>(R.id.iv_news))
                        }
                    }
                }

                cardView?.alpha = 1f
                // Runs on the main thread even when no news was found.
                onReady()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_normal_push_a

    /**
     * On failure it passes the news, the cover view and the activity's lifecycleScope to
     * loadFailImage; returning true keeps Glide from also showing the error drawable set above.
     */
    private class PushImageLoadListener(
        private val news: News,
        private val activity: NormalPushActivity
    ) : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
            loadFailImage(news, activity.findViewById(R.id.iv_news), activity.lifecycleScope)
            return true
        }

        /**
         * Returning false lets Glide put the loaded drawable into the view itself.
         */
        override fun onResourceReady(resource: Drawable, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
            return false
        }
    }
}

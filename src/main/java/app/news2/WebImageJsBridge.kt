/*
 * Exposes methods that page scripts in a WebView call to report image loads, image taps, link taps
 * and play taps. Each call becomes an event posted on the app event bus under the event's class
 * name. Taps are dropped when newsId is -1, while image-load events are always posted.
 */
package app.news2

import android.content.Context
import android.text.TextUtils
import android.webkit.JavascriptInterface
import app.eventbus.EventBusHolder
import com.telrenia.android.localnews.core.eventbus.HtmlImageClickEvent
import com.telrenia.android.localnews.core.eventbus.HtmlImageLoadEvent
import com.telrenia.android.localnews.core.eventbus.HtmlLinkClickEvent
import org.json.JSONArray

// 把Js中的方法映射到Native
class WebImageJsBridge(val context: Context, val newsId: Long) {

    @JavascriptInterface
    fun loadedImage(currentImageLink: String, imageWidth: Int) {
        val imageLoadEvent = HtmlImageLoadEvent(newsId, imageWidth)
        EventBusHolder.instance()?.eventBus(false)
            ?.post(HtmlImageLoadEvent::class.java.name, imageLoadEvent)
    }

    @JavascriptInterface
    fun onImageClick(currentImageLink: String, imageWidth: Int, allImageLinksJson: String) {
        try {
            val array = JSONArray(allImageLinksJson)
            val allImages = ArrayList<String>()
            for (i in 0 until array.length()) {
                allImages.add(array.getString(i))
            }
            if (newsId != -1L) {
                val imageClickEvent = HtmlImageClickEvent(newsId, imageWidth, allImages)
                EventBusHolder.instance()?.eventBus(false)
                    ?.post(HtmlImageClickEvent::class.java.name, imageClickEvent)
            }
            allImages.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun onLinkClick(url: String) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        if (newsId != -1L) {
            EventBusHolder.instance()?.eventBus(false)
                ?.post(
                    HtmlLinkClickEvent::class.java.name,
                    HtmlLinkClickEvent(url, newsId)
                )
        }
    }

    /**
     * Reuses the link-click event with a third argument of true to mark a play tap. An empty link
     * is ignored.
     */
    @JavascriptInterface
    fun onPlayClick(youtubeLink: String, imageWidth: Int) {
        if (TextUtils.isEmpty(youtubeLink)) {
            return
        }
        if (newsId != -1L) {
            EventBusHolder.instance()?.eventBus(false)
                ?.post(
                    HtmlLinkClickEvent::class.java.name,
                    HtmlLinkClickEvent(youtubeLink, newsId, true)
                )
        }
    }
}

/*
 * Builds the RemoteViews for the small news widget, which shows a single news item. It records the
 * build time in MMKV, fetches a list through NewsMelteVanHelper and uses only its first entry. An
 * empty list produces the no-data or no-network panel, whose tap asks MelteVanService to refresh
 * this instance, and returns early. Otherwise it sets the cover, title and media badge, plus a tap
 * that opens the news detail.
 */
package app.meltevan

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import app.network.NetworkUtils
import app.util.DisplayUtils
import com.telrenia.android.localnews.meltevan.MelteVanService
import com.telrenia.android.localnews.meltevan.MinNewsMelteVan
import com.telrenia.android.localnews.kr.R
import com.tencent.mmkv.MMKV

class MinNewsLayoutBuilder(
    private val context: Context,
    private val appWidgetId: Int
) {
    suspend fun build(): RemoteViews {
        val classId = MinNewsMelteVan::class.java.name
        // The key uses the MinNewsMelteVan class name, so every instance of this widget shares one
        // timestamp entry.
        val key = "last_up_desk_widget_time_$classId"
        val time = System.currentTimeMillis()
        try {
            MMKV.defaultMMKV().encode(key, time)
        } catch (e: Exception) {
            e.toString()
        }
        val views = RemoteViews(context.packageName, R.layout.view_min_news_desk_widget)
        // Loading text is set before the fetch; on success it is replaced by the news title.
        views.setTextViewText(
            R.id.tv_news_title,
            context.getString(R.string.App_Loading_News)
        )
        // Only the first element is read, and an empty list is the only trigger for the empty
        // state.
        val newsList = NewsMelteVanHelper.fetchWeatherInfo(1)

        // No data
        if (newsList.isEmpty()) {
            views.setViewVisibility(R.id.rl_content, View.GONE)

            views.setViewVisibility(R.id.ll_no_data, View.VISIBLE)
            if (NetworkUtils.isNetworkConnected(context)) {
                views.setImageViewResource(R.id.iv_no_data, R.drawable.ic_newspaper)
                views.setTextViewText(
                    R.id.tv_no_data,
                    context.getString(R.string.App_NoData)
                )
            } else {
                views.setImageViewResource(R.id.iv_no_data, R.drawable.ic_no_network)
                views.setTextViewText(
                    R.id.tv_no_data,
                    context.getString(R.string.App_Comment_Failed_Network)
                )
            }

            // The empty-state tap sends REFRESH_WIDGET with type 1 to MelteVanService for this
            // instance.
            val serviceIntent = Intent(context, MelteVanService::class.java).apply {
                action = "REFRESH_WIDGET"
                putExtra("EXTRA_KEY_APP_WIDGET_ID", appWidgetId)
                putExtra(
                    "EXTRA_KEY_WIDGET_TYPE",
                    1
                )
            }
            // The request code is appWidgetId, so each instance keeps its own refresh
            // PendingIntent; the immutability rule from Android 12 applies as in the long weather
            // builder.
            val refreshIntent = PendingIntent.getService(
                context,
                appWidgetId,
                serviceIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
                        or if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) 0 else PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.rootView, refreshIntent)
            // Returning here keeps the content code below from indexing an empty list.
            return views
        }
        val news = newsList[0]
        // The cover is 144 by 144 dp and the badge icon 20 dp, all converted to pixels before the
        // bitmap is loaded.
        val coverWidth = DisplayUtils.dpToPx(144f)
        val coverHeight = DisplayUtils.dpToPx(144f)
        val iconSize = DisplayUtils.dpToPx(20f).toFloat()
        val bitmap = NewsMelteVanHelper.loadNewsBitmap(
            context,
            news,
            coverWidth,
            coverHeight,
            iconSize
        )

        views.setViewVisibility(R.id.rl_content, View.VISIBLE)
        views.setViewVisibility(R.id.ll_no_data, View.GONE)

        views.setImageViewBitmap(R.id.iv_news_cover, bitmap)

        // title
        views.setTextViewText(R.id.tv_news_title, news.title)
        // flg
        when {
            // Voice is checked before video, so an item reporting both gets the audio badge; an
            // item that is neither hides the badge.
            news.isVoiceNews() -> {
                views.setViewVisibility(R.id.iv_flg, View.VISIBLE)
                views.setImageViewResource(R.id.iv_flg, R.drawable.ic_audio_frequency_list)
            }

            news.isVideoNews() -> {
                views.setViewVisibility(R.id.iv_flg, View.VISIBLE)
                views.setImageViewResource(R.id.iv_flg, R.drawable.icon_video)
            }

            else -> {
                views.setViewVisibility(R.id.iv_flg, View.GONE)
            }
        }

        // click
        val intent = NewsMelteVanHelper.newsDetailIntent(
            context,
            news.id,
            news.newsId
        )
        views.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context,
                NewsMelteVanHelper.nextRequestCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
                        or if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) 0 else PendingIntent.FLAG_IMMUTABLE
            )
        )
        return views
    }
}

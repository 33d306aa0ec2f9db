/*
 * Loads one news item from the local database, checks which share apps can take a plain-text send,
 * and publishes both to observers through shareUi. getNewsById reads the item through the
 * repository and posts null if it is missing. Otherwise it asks the package manager for activities
 * that handle ACTION_SEND with text/plain and uses ShareHelper to set a flag for each supported
 * app. It then posts a ShareUiBean. The caller supplies the coroutine, and postValue lets the
 * result be published from a background thread.
 */
package com.telrenia.android.localnews.ui.share

import android.content.Intent
import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import app.news.repository.NewsRepository
import app.share2.ShareHelper
import app.share2.ShareItem

class ShareAppViewModel : ViewModel() {

    /**
     * The repository is built on the database singleton and the application context, so it does
     * not hold a reference to any activity.
     */
    private val repository = NewsRepository(NewsDb.getInstance(NewsApplication.getAppContext()))

    /**
     * A null value means the requested news id was not found, so observers must handle null as
     * well as a bean.
     */
    val shareUi = MutableLiveData<ShareUiBean?>()

    suspend fun getNewsById(newsId: Long) {
        val news = repository.getNewsById(newsId) ?: run {
            shareUi.postValue(null)
            return
        }
        var hasInstallLine = false
        var hasInstallReddit = false
        var hasInstallWhatsapp = false
        var hasInstallTelegram = false
        var hasInstallNextDoor = false
        // If the query throws, the error is printed and the bean is still posted with whatever
        // flags were already set, for example all false when the query fails at once.
        runCatching {
            val testLineIntent = Intent(Intent.ACTION_SEND).also { it.type = "text/plain" }
                .also { it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            val queryIntentActivities = NewsApplication.getAppContext().packageManager.queryIntentActivities(testLineIntent,PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in queryIntentActivities) {
                // Each flag is checked only until it becomes true, so a later non-matching
                // resolveInfo cannot clear it. For example, a first entry allowed for LINE
                // followed by one that is not still leaves hasInstallLine true.
                if(!hasInstallLine) {
                    hasInstallLine = ShareHelper.isAllowedForItem(resolveInfo, ShareItem.ITEM_LINE)
                }
                if(!hasInstallReddit) {
                    hasInstallReddit = ShareHelper.isAllowedForItem(resolveInfo, ShareItem.ITEM_REDDIT)
                }
                if(!hasInstallWhatsapp) {
                    hasInstallWhatsapp = ShareHelper.isAllowedForItem(resolveInfo, ShareItem.ITEM_WHATSAPP)
                }
                if(!hasInstallTelegram) {
                    hasInstallTelegram = ShareHelper.isAllowedForItem(resolveInfo, ShareItem.ITEM_TELEGRAM)
                }
                if(!hasInstallNextDoor) {
                    hasInstallNextDoor = ShareHelper.isAllowedForItem(resolveInfo, ShareItem.ITEM_NEXT_DOOR)
                }
            }
        }.onFailure { it.printStackTrace() }
        shareUi.postValue(
            ShareUiBean(
                news,
                hasInstallLine,
                hasInstallReddit,
                hasInstallWhatsapp,
                hasInstallTelegram,
                hasInstallNextDoor
            )
        )
    }

    data class ShareUiBean(
        val news: News,
        val hasInstallLine: Boolean,
        val hasInstallReddit: Boolean,
        val hasInstallWhatsapp: Boolean,
        val hasInstallTelegram: Boolean,
        val hasInstallNextDoor: Boolean
    )
}

/*
 * Replaces the fragment's recommend items with a fresh batch, optionally headed by a notifications
 * notice and a media header, and appends them with ads to the adapter's list below the article. It
 * marks recommendations as loaded and resets the continue loader, or, when nothing at all is to be
 * shown, hands straight to continueLoadAction.
 */
package app.newsdetail

import android.app.KeyguardManager
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.NotificationUtils
import app.api.UserCenter as AccountManager
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.model.ParagraphModel
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment
import app.util3.DeviceUtils as KeyguardHelper

/** Appends the recommended news below the article. */
class RecommendNewsInserter(private val fragment: BaseNewsDetailFragment<*>) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val recommendList = p1 as List<News>
        val adapter = fragment.adapter

        if (adapter != null) {
            val oldList = adapter.currentList.toMutableList()
            // recommendItems is rebuilt from scratch on every call, so a second call drops the
            // previous batch from it, though not from the adapter's list.
            fragment.recommendItems.clear()

            // The notice goes first, and only while a context exists and NotificationUtils.areNotificationsEnabled() returns false.
            if (if (fragment.context != null) !NotificationUtils.areNotificationsEnabled() else false) {
                fragment.recommendItems.add(ParagraphModel.RecommendNewsNotice(""))
            }

            if (fragment.viewModel.mediaDetailItems.isNotEmpty()) {
                fragment.recommendItems.add(ParagraphModel.ForyouHeaderItem2(fragment.viewModel.mediaDetailItems))
            }

            recommendList.forEach { news ->
                val model = if (news.objType == ObjTypeEnum.Post.type) {
                    ParagraphModel.NorPostItem(news)
                } else {
                    ParagraphModel.RecommendCommonNews(news)
                }

                // firstRecommendNews keeps the first news seen while it is still null, so later
                // batches do not replace it.
                if (fragment.firstRecommendNews == null) {
                    fragment.firstRecommendNews = news
                }

                fragment.recommendItems.add(model)
            }

            // Empty means no notice, no header and no news, so the continue-reading step runs at
            // once instead.
            if (fragment.recommendItems.isEmpty()) {
                fragment.isRecommendLoaded = true
                fragment.continueLoadAction.invoke()
            } else {
                val newItems = ArrayList<ParagraphModel>()

                // The notice and header count towards the every-third spacing: with both present,
                // the first ad follows the first news item at index 2.
                fragment.recommendItems.forEachIndexed { index, item ->
                    newItems.add(item)

                    // Every third item is followed by an ad for non-VIP users while the keyguard allows it.
                    val power = AccountManager.getUserPower()
                    if ((power == null || !power.isVip()) &&
                        !KeyguardHelper.isLocked(
                            NewsApplication.context.getSystemService("keyguard") as KeyguardManager,
                        ) &&
                        (index + 1) % 3 == 0
                    ) {
                        newItems.add(ParagraphModel.AdItem("NewsDetails_followup_${index / 3}"))
                    }
                }

                // The batch goes onto a copy of the adapter's current list, and that copy is what
                // gets submitted.
                oldList.addAll(oldList.size, newItems)
                adapter.submitList(oldList)
                // The load-more listener starts counting afresh from the list that now holds the batch.
                fragment.continueLoader.reset()
                fragment.isRecommendLoaded = true
            }
        }
    }
}

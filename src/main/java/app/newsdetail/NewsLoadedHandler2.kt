/*
 * Handles the news item delivered to the detail screen. When it is non-null, the handler stores it
 * on the activity, sets up ads, auto-next, the read-aloud button and the like/share bar, applies
 * the push action, records the read, starts a favourite check and attaches a content fragment. All
 * state lives on the passed NewsDetailActivity, so its binding, view model, intent and ids must
 * already be set when invoke runs. Opening share for fromSource 11 happens whether or not a news
 * arrived.
 */
package app.newsdetail

import android.app.KeyguardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.news.detail.BaseNewsDetailFragment
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity
import com.telrenia.android.localnews.widget.LikeShareView
import app.api.UserCenter
import app.util3.DeviceUtils as KeyguardUtils
import app.config.SessionHolder as ReadNewsRecorder
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util3.NewsCoroutines as CoroutineExt
import app.util3.DeviceUtils
import app.util3.UpEventUtils

/**
 * Used as a one-argument callback taking a nullable News, and it keeps only the activity
 * reference.
 */
class NewsLoadedHandler2(private val activity: NewsDetailActivity) :
    Lambda<Unit>(1), Function1<News?, Unit> {
    override fun invoke(it: News?) {
        if (it != null) {
            activity.news = it
            val news = it
            // Ads and the auto-next timer run only for non-VIP users on an unlocked device and
            // only for non-video news. A null user power counts as non-VIP because of the != true
            // check, and the timer resumes from activity.remainingTime.
            if (UserCenter.getUserPower()
                    ?.isVip() != true && !KeyguardUtils.isLocked(
                    NewsApplication.appHelper.getService(Context.KEYGUARD_SERVICE) as KeyguardManager
                ) && !news.isVideoNews()
            ) {
                activity.loadBannerAd(false)
                activity.resumeAutoNext = true
                activity.startAutoNextTimer(activity.remainingTime)
            }

            // With TTS support the icon is shown only when playback is allowed, and otherwise its
            // visibility is left as it was. Without support the button is hidden.
            if (news.isSupportTts()) {
                if (DeviceUtils.isPlayTtsAllowed()) {
                    activity.mToolbarBinding.actionRightViceMenu2.setImageResource(R.drawable.ic_fan)
                    activity.mToolbarBinding.actionRightViceMenu2.visibility = View.VISIBLE
                }
            } else {
                activity.mToolbarBinding.actionRightViceMenu2.visibility = View.GONE
            }

            val likeShare = activity.binding.likeShareView
            // The count is raised locally before bind, so a news with readCount 10 shows 11 in the
            // bar.
            news.readCount = news.readCount + 1
            likeShare.bind(
                news,
                listener = LikeShareListener(activity)
            )
            news.isRead = 1
            LikeShareView.LikeShareHelper().updateLikeShare(activity.news, true)
            // pushAction picks an automatic action: 3 likes, 4 favourites and 5 opens sharing. Any
            // other value does nothing.
            when (activity.pushAction) {
                3 -> {
                    // The 500 ms wait runs on IO and the click is done on Main. The liked state is
                    // re-read after the delay, so a news that is already liked is not clicked
                    // again.
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        delay(500L)
                        withContext(Dispatchers.Main) {
                            if (activity.news?.isLiked == 0) {
                                activity.binding.likeShareView.onLikeClick()
                            }
                        }
                    }
                }

                4 -> {
                    with(activity.viewModel) {
                        favorNews(
                            newsId = activity.news?.newsId,
                            position = activity.news?.mediaId,
                            mediaId = activity.news?.objType,
                            isFavor = NewsDetailActivity.isShareEnabled(activity)
                        )
                    }
                }

                5 -> {
                    likeShare.onShareClick()
                }
            }

            NewsApplication.lastDetailExitTime = 0L

            // Read recording and the favourite check run only when activity.news is set. The
            // session may be null, and then recording is skipped.
            val recordNews = activity.news
            if (recordNews != null) {
                ReadNewsRecorder.session?.recordReadNews(recordNews, recordNews.publishTime)
                val viewModel = activity.viewModel
                val newsId: Long? = recordNews.newsId
                val objType = recordNews.objType
                // The favourite check needs a newsId, so news without one skips it. Failures go
                // to the coroutine exception handler.
                if (newsId != null) {
                    viewModel.viewModelScope.launch(
                        Dispatchers.IO + CoroutineExt.exceptionHandler,
                        block = CheckFavorCoroutine(newsId, objType, viewModel)
                    )
                }
            }

            val upDataEventFrom = activity.upEventFrom
            // The tag ties the fragment to this news, so a fragment already added for it is found
            // and reused. For example, autoNewsId 7 and newsId 42 give NewsContentFragment_7_42.
            val mHDetailType = "NewsContentFragment_${activity.autoNewsId}_${activity.newsId}"
            try {
                activity.currentFragment =
                    activity.supportFragmentManager.findFragmentByTag(mHDetailType) as BaseNewsDetailFragment<*>?
                if (activity.currentFragment != null) {
                    // A found fragment is put back with replace instead of creating a second one,
                    // and commitAllowingStateLoss lets this run even after the state is saved.
                    val beginTransaction =
                        activity.supportFragmentManager.beginTransaction()
                    beginTransaction.replace(R.id.fragment_container_view, activity.currentFragment!!)
                        .commitAllowingStateLoss()
                } else {
                    // These are the arguments for a new fragment. The request param bean and the
                    // source news id come straight from the intent, with the id defaulting to 0L.
                    val bundle = Bundle()
                    val autoNewsId2 = activity.autoNewsId

                    bundle.putLong("news_auto_id", autoNewsId2)
                    bundle.putLong("news_news_id", activity.newsId)
                    bundle.putInt(
                        "INTENT_KEY__PUSH_ACTION",
                        activity.pushAction
                    )
                    bundle.putString(
                        "news_event_from",
                        upDataEventFrom
                    )
                    bundle.putInt(
                        "category_id_key",
                        activity.preferenceId
                    )
                    bundle.putInt("news_from", activity.fromSource)
                    bundle.putParcelable(
                        "news_req_param_bean",
                        activity.intent.getParcelableExtra("news_req_param_bean")
                    )
                    bundle.putLong(
                        "news_from_new_id",
                        activity.intent.getLongExtra("news_from_new_id", 0L)
                    )
                    bundle.putString(
                        "news_search_key",
                        activity.searchKey
                    )
                    val contentNews = activity.news
                    if (contentNews != null) {
                        contentNews.isWebStyle()
                        if (contentNews.isShowFullContent()) {
                            UpEventUtils.isNotVipUser()
                        }
                        contentNews.isContentHtml()
                        // Full-content news for non-VIP users gets the HTML, web or plain
                        // fragment, in that order of priority. Everything else gets the plain
                        // NewsContentFragment, and only the HTML case shows the load bar.
                        val newFragment = if (contentNews.isShowFullContent() && UpEventUtils.isNotVipUser()) {
                            if (contentNews.isContentHtml()) {
                                activity.binding.loadBar.visibility = View.VISIBLE
                                NewsContentHtmlFragment()
                            } else if (contentNews.isWebStyle()) {
                                NewsContentWebFragment()
                            } else {
                                NewsContentFragment()
                            }
                        } else {
                            NewsContentFragment()
                        }
                        newFragment.setArguments(bundle)
                        activity.currentFragment = newFragment
                        activity.getSupportFragmentManager()
                            .beginTransaction()
                            .add(
                                R.id.fragment_container_view,
                                newFragment,
                                mHDetailType
                            )
                            .commitAllowingStateLoss()
                    }
                }
            } catch (e: Exception) {
                // Any lookup or transaction failure, including a ClassCastException when the
                // tagged fragment is not a BaseNewsDetailFragment, is printed, and the earlier UI
                // updates stay in place.
                e.printStackTrace()
            }

        }
        try {
            // This runs even when no news arrived. For fromSource 11, share is triggered 500 ms
            // later through a runnable posted on the like/share view.
            if (activity.fromSource == 11) {

                val detailBinding = activity.binding

                detailBinding.likeShareView.postDelayed(
                    {
                        activity.binding.likeShareView.onShareClick()
                    }, 500L)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }
}

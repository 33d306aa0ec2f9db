/*
 * Offers three actions on one news item: mark it as not interesting, report it as fake, or open a
 * custom report dialog. Tapping the root only dismisses. The caller sets news, from and
 * fragmentManager before showing. Each action logs an analytics event and then dismisses. The
 * first two actions launch a background job on the IO dispatcher with
 * NewsCoroutines.exceptionHandler, so dismissal does not wait for the job to finish.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.base.BaseDialogFragment
import app.util3.NewsCoroutines
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.kr.databinding.DialogNewsReportBinding
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.widget.LikeShareView
import com.telrenia.android.localnews.widget.MakeNewsNoInterestedJob
import com.telrenia.android.localnews.widget.ReportFakeNewsJob
import app.news.repository.NewsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewsReportDialog : BaseDialogFragment<ViewBinding>() {

    var news: News? = null
    var from: String = ""
    @JvmField
    var fragmentManager: FragmentManager? = null

    private var reportHelper = CustomReportDialog()
    override fun createBinding(): ViewBinding {
        return DialogNewsReportBinding.inflate(LayoutInflater.from(context))
    }

    override fun initData() {
        // Discuss items get no fake-news action, because that view is hidden for them.
        if (news?.isNewsDiscuss() == true) {
            val binding = binding as DialogNewsReportBinding?
            binding?.actionFakeNews?.visibility = View.GONE
        }
    }

    override fun initListeners() {
        val binding = binding as DialogNewsReportBinding?
        binding?.actionNoInterested?.setOnDebouncedClick {
            val currentNews = news
            if (currentNews != null) {
                // Post items log no event here, and Discuss items log the fixed source
                // Election_Post instead of from.
                if (currentNews.objType == ObjTypeEnum.New.type) {
                    UpEventUtils.logEvent("Sum_NoneInterested_NoneInterested_Click", "From", from)
                } else if (currentNews.objType == ObjTypeEnum.Post.type) {

                } else if (currentNews.objType == ObjTypeEnum.Discuss.type) {
                    UpEventUtils.logEvent("Sum_NoneInterested_NoneInterested_Click", "From", "Election_Post")
                }

                // LikeShareView.likeDao is built from the app database only while it is still
                // null, before the job is launched.
                if (LikeShareView.likeDao == null) {
                    LikeShareView.likeDao =
                        NewsRepository(NewsDb.getInstance(NewsApplication.getContext()))
                }
                // A new scope is created on each click and nothing here cancels it, so the job can
                // run on after the dialog closes.
                CoroutineScope(Dispatchers.IO + NewsCoroutines.exceptionHandler).launch {
                    MakeNewsNoInterestedJob(currentNews).execute()
                }
            }
            dismiss()
        }

        binding?.actionFakeNews?.setOnDebouncedClick {
            UpEventUtils.logEvent("Sum_NoneInterested_FailNews_Click", "From", from)

            val currentNews = news
            // With no news set, the click only logs the event and closes the dialog.
            if (currentNews != null) {
                CoroutineScope(Dispatchers.IO + NewsCoroutines.exceptionHandler).launch {
                    ReportFakeNewsJob(currentNews).execute()
                }
            }
            dismiss()
        }

        binding?.actionCustomReport?.setOnDebouncedClick {
            // Picks the source passed to the report dialog: Election_Post for Discuss, otherwise
            // from, including when news or its type is null.
            when (news?.objType) {
                ObjTypeEnum.New.type -> from
                ObjTypeEnum.Post.type -> from
                ObjTypeEnum.Discuss.type -> "Election_Post"
                else -> from
            }.also { logFrom ->
                if (news?.objType == ObjTypeEnum.New.type) {
                    UpEventUtils.logEvent("Sum_NoneInterested_Others_Click", "From", from)
                } else if (news?.objType == ObjTypeEnum.Post.type) {

                } else if (news?.objType == ObjTypeEnum.Discuss.type) {
                    UpEventUtils.logEvent("Sum_NoneInterested_Others_Click", "From", "Election_Post")
                }

                // Without a fragmentManager the custom report dialog is not shown, and a missing
                // newsId is sent as 0.
                fragmentManager?.apply {
                    reportHelper.show(this, logFrom, news?.newsId ?: 0)
                }
            }
            dismiss()
        }

        binding?.root?.setOnDebouncedClick {
            dismiss()
        }
    }
}

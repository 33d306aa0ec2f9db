/*
 * Turns one page of replies into adapter rows and shows them on the replies screen. Each reply is
 * wrapped as CommentSecondary on the IO dispatcher, and a no-more hint is appended once the last
 * page is reached. On page 1 the parent comment is put first, the header views are filled, and the
 * adapter list is replaced; later pages are appended. The page number then advances to the
 * server's next page. Finally, the adapter's item count decides whether the list or a lazily
 * created empty view is shown. A null replyList skips straight to that check.
 */
package com.telrenia.android.localnews.ui.comment

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.CommentModel
import com.telrenia.android.localnews.network.rsp.comment.ReplyList
import app.comment2.CommonEmptyView
import com.telrenia.android.localnews.GlideApp
import app.util.FormatUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RepliesLoadCoroutine(
    private val replyList: ReplyList?,
    private val activity: RepliesListActivity
) {

    suspend operator fun invoke() {
        replyList?.let { list ->
            var items = withContext(Dispatchers.IO) {
                val tempList = ArrayList<CommentModel>(list.list.size)
                list.list.forEach { secondary ->
                    tempList.add(CommentModel.CommentSecondary(secondary))
                }
                tempList
            }.toMutableList<CommentModel>()

            // isFirstLoad is true while the next page number differs from the current page. For
            // example, page 3 with nextPageNo 3 sets it to false, and the hint is added as the
            // last row.
            activity.isFirstLoad = activity.page != list.nextPageNo
            if (!activity.isFirstLoad) {
                items.add(
                    CommentModel.CommentNoMoreHint(
                        activity.getString(R.string.App_Comment_No_More)
                    )
                )
            }
            if (activity.page == 1) {
                val comment = list.comment
                // The parent comment goes at index 0 so it heads the list above its replies.
                items.add(0, CommentModel.CommentMain(comment))
                activity.binding.apply {
                    tvLike.text = comment.likeCount.toString()
                    if (comment.isLike()) {
                        icLike.setImageResource(R.drawable.ic_fabulous_selector)
                    } else {
                        icLike.setImageResource(R.drawable.ic_fabulous_normal)
                    }

                    layoutTop.apply {
                        root.setBackgroundResource(R.color.c1_1)
                        // Avatar choice: a stored avatar is loaded with Glide and a placeholder.
                        // Otherwise a logged-in user gets a colored background with nameAsAvatar
                        // text, and anyone else gets the logo.
                        if (comment.hasAvatar()) {
                            avatar.setBackgroundResource(0)
                            GlideApp.with(NewsApplication.appContext)
                                .load(comment.avatar)
                                .placeholder(R.drawable.menu_icon_bg)
                                .into(avatar)
                        } else {
                            if (comment.isLogin()) {
                                avatar.setBackgroundColor(ContextCompat.getColor(activity.binding.root.context, R.color.c6))
                                if (comment.hasUserName()) {
                                    nameAsAvatar.text = comment.nameAsAvatar
                                }
                            } else {
                                avatar.setBackgroundResource(0)
                                avatar.setImageResource(R.drawable.ic_logo)
                            }
                        }
                        userName.text = comment.userName
                        createTime.text =
                            FormatUtils.formatTimeAgo(activity.binding.root.context, comment.createTime)
                        tvContent.text = comment.content
                    }
                    activity.bindComment(comment)
                    activity.comment = comment
                    // Clearing before adding makes page 1 replace whatever an earlier load left in
                    // the adapter.
                    activity.adapter.comments.apply {
                        clear()
                        addAll(items)
                    }
                    activity.adapter.notifyDataSetChanged()
                }
            } else {
                // Pages after the first are appended below the rows already shown.
                activity.adapter.comments.addAll(items)
                activity.adapter.notifyDataSetChanged()
            }
            // The page advances only after the items are applied, so the next call's page == 1 and
            // hint checks use the new value.
            activity.page = list.nextPageNo
        }
        // This check also runs when replyList is null, so a failed first load still shows the
        // empty view.
        if (activity.adapter.itemCount == 0) {
            // The empty view is created and attached once, then reused and only toggled on later
            // calls.
            if (activity.emptyView == null) {
                activity.emptyView = CommonEmptyView(activity).apply {
                    setTipTxt(R.string.App_commet_notexist)
                    attachTo(activity.binding.root)
                }
            }
            activity.emptyView?.isVisible = true
            activity.binding.list.isVisible = false
        } else {
            activity.emptyView?.isVisible = false
            activity.binding.list.isVisible = true
        }
    }
}

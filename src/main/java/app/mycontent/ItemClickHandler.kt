/*
 * Routes clicks on user content items from the adapter to the fragment. Content and news clicks
 * either load the full news through the shared view model or open the replies list, and all other
 * click types are ignored.
 */
package app.mycontent

import android.view.View
import app.news.adapter.UserContentAdapter2
import com.telrenia.android.localnews.network.rsp.UserContent
import com.telrenia.android.localnews.ui.comment.RepliesListActivity

class ItemClickHandler(private val fragment: MyContentLikeFragment) :
    Function3<View, UserContent, UserContentAdapter2.ContentClickType, Unit> {
    override fun invoke(
        view: View, userContent: UserContent, clickType: UserContentAdapter2.ContentClickType
    ) {
        when (clickType) {
            UserContentAdapter2.ContentClickType.CONTENT -> {
                // 跳转到查看评论的列表,传入共同的评论id
                if (userContent.type == 3) {
                    fragment.viewModel
                        .fetchFullContent(userContent.objType, userContent.newsId)
                } else {
                    RepliesListActivity.start(
                        fragment.requireActivity(),
                        userContent.objType,
                        userContent.newsId,
                        userContent.commentId
                    )
                }
            }
            UserContentAdapter2.ContentClickType.NEWS -> {
                fragment.viewModel
                    .fetchFullContent(userContent.objType, userContent.newsId)
            }
            else -> Unit
        }
    }

}

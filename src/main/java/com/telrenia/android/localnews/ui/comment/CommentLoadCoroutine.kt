/*
 * Applies one loaded page of comments to the adapter, adding an end-of-list hint to a non-empty
 * page when no more pages remain, then refreshes the empty view.
 */
package com.telrenia.android.localnews.ui.comment

import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.CommentModel

internal suspend fun CommentListActivity.Companion.loadComment(
    activity: CommentListActivity,
    loadResult: Triple<Boolean, MutableList<CommentModel>, Int>
) {
    activity.run {
        val (hasMore, list, loadMode) = loadResult
        // An empty page gets no hint row, so an empty result leaves no rows for the empty view to
        // count.
        if (list.isNotEmpty()) {
            if (!hasMore) {
                list.add(
                    CommentModel.CommentNoMoreHint(
                        getString(R.string.App_Comment_No_More)
                    )
                )
            }
        }
        // Mode 1 replaces the list, any other mode appends to it
        if (loadMode == 1) {
            adapter.setItems(list)
        } else {
            adapter.addList(list)
        }

        updateEmptyView()
    }
}

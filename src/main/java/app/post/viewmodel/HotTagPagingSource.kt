/*
 * Pages hot subjects from the network by page number, starting at page 1, and drops any subject
 * whose id has already been returned during the current paging run. The dedup state lives in the
 * shared PostViewModel: loadedSubjectIds keeps ids seen so far and duplicateSubjects is a per-page
 * scratch list. Loading page 1 resets both, so each refresh starts from a clean state.
 */
package app.post.viewmodel

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.ApiHolder
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import com.telrenia.android.localnews.network.rsp.SubjectResp

class HotTagPagingSource(
    private val viewModel: PostViewModel
) : PagingSource<Int, SubjectResp>() {
    /**
     * Returning null sends every refresh back to the default key, page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, SubjectResp>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SubjectResp> {
        return try {
            // The initial load has no key and maps to page 1; clearing the sets here stops a
            // refresh from discarding every subject as already seen.
            val key = params.key ?: 1
            if (key == 1) {
                viewModel.loadedSubjectIds.clear()
                viewModel.duplicateSubjects.clear()
            }
            val res = ApiHolder.request {
                fetchUgcSubject(hashMapOf("page_no" to key.toString()))
            }
            val repos = (res.response as BaseResponse<PageResponse<SubjectResp>>?)?.data
            // When nextPage is absent it falls back to key, which ends paging in the nextKey check
            // below.
            val next = (res.response as BaseResponse<PageResponse<SubjectResp>>?)?.data?.nextPage
                ?: key
            var dataList = arrayListOf<SubjectResp>()
            if (res.error == null && repos != null) {
                dataList = repos.list as ArrayList<SubjectResp>
            }
            // nextKey advances only if the server reports a different nextPage and the page is
            // non-empty, e.g. key 3 with nextPage 3 stops; prevKey is null at page 1.
            LoadResult.Page(
                prevKey = if (key > 1) key - 1 else null,
                nextKey = if (next != key && dataList.isNotEmpty()) key + 1 else null,
                // drop subjects already returned on earlier pages
                data = dataList.apply {
                    // Ids are recorded while iterating, so a repeat within the same page is also
                    // queued as a duplicate.
                    for (subject in dataList) {
                        if (viewModel.loadedSubjectIds.contains(subject.subjectId)) {
                            viewModel.duplicateSubjects.add(subject)
                        } else {
                            viewModel.loadedSubjectIds.add(subject.subjectId)
                        }
                    }
                    // Removal happens after the loop because removing from dataList while
                    // iterating it would throw ConcurrentModificationException.
                    removeAll(viewModel.duplicateSubjects.toSet())
                    viewModel.duplicateSubjects.clear()
                },
            )
        } catch (e: Exception) {
            // Any failure, including the request or the casts, is returned to Paging as an error
            // result rather than thrown.
            LoadResult.Error(e)
        }
    }

}

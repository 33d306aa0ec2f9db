/*
 * Requests one page of the user's content and saves each non-null item into the repository. It
 * then posts the next page number with the items, or (-1, empty list) on any failure.
 */
package app.mycontent

import app.api.ApiHolder

class UserContentListLoader {
    suspend fun load(viewModel: MyContentPostViewModel, page: Int) {
        val params = HashMap<String, String>().also {
            it["page_no"] = page.toString()
        }
        val result = ApiHolder.request {
            fetchUserContentList(params)
        }

        val rsp = result.data
        if (result.error != null || rsp == null) {
            viewModel.pagedContentList.postValue(Pair(-1, emptyList()))
            return
        }

        // Even when the transport succeeds, a non-zero code or missing data is still treated as
        // failure.
        if (rsp.code != 0 || rsp.data == null) {
            viewModel.pagedContentList.postValue(Pair(-1, emptyList()))
            return
        }

        rsp.data?.list?.filterNotNull()?.forEach {
            // An item with no id borrows one from userContent, then electionContent, else keeps 0.
            // For example, newsId 0 with userContent.newsId 42 is saved as 42.
            if (it.newsId == 0L) {
                it.newsId = it.userContent?.newsId
                        ?: it.electionContent?.newsId ?: 0
            }
            viewModel.newsRepository.saveNews(it)
        }

        // A missing nextPage becomes -1, the same marker that failure uses.
        val nextPage = rsp.data?.nextPage ?: -1
        val list = rsp.data?.list?.filterNotNull() ?: emptyList()

        viewModel.pagedContentList.postValue(Pair(nextPage, list))
    }
}

/*
 * Pages subject search results for a keyword, with page numbers starting at 1 as keys. load()
 * sends page_no and keyword. It returns an Error on a response error or a thrown exception, and
 * otherwise a Page of the returned list. Because getRefreshKey returns null, a refresh loads with
 * no key and therefore starts from page 1.
 */
package app.post.viewmodel

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.network.ApiCaller
import app.api.ApiHolder
import com.telrenia.android.localnews.network.rsp.SubjectResp

class TagSearchPagingSource(private val tag: String) :
    PagingSource<Int, SubjectResp>() {
    override fun getRefreshKey(state: PagingState<Int, SubjectResp>): Int? = null
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SubjectResp> {
        val key = params.key ?: 1
        return try {
            val response = ApiCaller.request(ApiHolder) {
                val params: HashMap<String, String> = hashMapOf()
                params["page_no"] = key.toString()
                params["keyword"] = tag
                querySubject(params)
            }
            var models = ArrayList<SubjectResp>()
            val page = response.result?.data
            // Falls back to the current key when the page or nextPage is missing, which ends
            // paging.
            val next = page?.nextPage ?: key
            // A failed response yields an Error; a missing page still yields an empty Page.
            if (response.error != null) {
                return LoadResult.Error(Exception(response.error.toString()))
            }
            if (response.error == null && page != null) {
                models = page.list as ArrayList<SubjectResp>
            }

            // Page 1 has no previous key.
            val prevKey = if (key > 1) key - 1 else null
            // Example: key 2 with nextPage 3 and a non-empty list gives nextKey 3. A nextPage of
            // 2, or an empty list, gives null and ends paging.
            val nextKey = if (next != key && models.isNotEmpty()) key + 1 else null


            LoadResult.Page(models, prevKey, nextKey)

        } catch (e: Exception) {
            // Thrown exceptions also reach the Error result.
            LoadResult.Error(e)
        }
    }

}

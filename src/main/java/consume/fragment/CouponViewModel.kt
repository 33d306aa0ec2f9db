/*
 * Loads a category's coupons one page at a time and publishes the combined list through
 * consumeLiveData. pageNo and hasMore carry the paging state from one loadCoupons call to the
 * next. Each successful response moves pageNo to the server's nextPageNo. A repeated page number
 * stops paging until a refresh resets both fields.
 */
package consume.fragment

import androidx.lifecycle.MutableLiveData

import com.telrenia.android.localnews.model.ConsumeLiveData
import com.telrenia.android.localnews.model.ConsumeModel
import com.telrenia.android.localnews.network.req.ConsumeReq
import com.telrenia.android.localnews.network.rsp.ConsumeCategory

import app.api.ApiHolder
import app.home.FollowViewModel
import app.location.CityLocator
import app.request.ErrorPredicate
import app.request.ProviderRequest
import app.util3.NewsCoroutines

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch

class CouponViewModel : FollowViewModel() {

    /**
     * Page number sent with the next request. It becomes the response's nextPageNo after each
     * successful page and goes back to 0 on refresh.
     */
    var pageNo = 0
    /**
     * Once this is false, non-refresh calls send no request and post nothing.
     */
    var hasMore = true
    val consumeLiveData = MutableLiveData<ConsumeLiveData>()

    fun loadCoupons(category: ConsumeCategory, arrayList: List<ConsumeModel>, isRefresh: Boolean) {
        // Runs on ioScope, so results are published with postValue.
        NewsCoroutines.ioScope.launch {
            val resultList = arrayListOf<ConsumeModel>()
            // Starts from the caller's list so each new page is appended after the items already
            // shown.
            if (arrayList.isNotEmpty()) {
                resultList.addAll(arrayList)
            }
            // A refresh resets pageNo and hasMore before the check, so it always sends a request.
            if (isRefresh) {
                pageNo = 0
                hasMore = true
            }
            if (hasMore) {
                category.name
                category.type
                pageNo
                val apiCaller = ApiHolder
                apiCaller.collectResult(
                    apiCaller.requestFlow {
                        fetchConsumeList(
                            ConsumeReq(
                                CityLocator.store.getCityNameWithState(),
                                CityLocator.store.getCityServiceId(),
                                category.type,
                                pageNo
                            )
                        )
                    },
                    // cancellation is not reported as an error
                    ProviderRequest(true, ErrorPredicate { throwable ->
                        throwable is CancellationException
                    }),
                    {
                        category.name
                        category.type
                        it.toString()
                        // pageNo and hasMore stay unchanged here, so the next call asks for the
                        // same page again. An empty list is posted.
                        consumeLiveData.postValue(
                            ConsumeLiveData(
                                false,
                                pageNo,
                                arrayListOf()
                            )
                        )
                    },
                    {
                        category.type
                        it.recommendList?.size
                        it.list?.size
                        pageNo
                        it.nextPageNo
                        val consumeModels = arrayListOf<ConsumeModel>()
                        // Recommendations are only taken from the first page.
                        if (pageNo == 0) {
                            if (it.recommendList?.isNotEmpty() == true) {
                                consumeModels.add(ConsumeModel.RecommendItem(it.recommendList))
                            }
                        }
                        val mapItems = it.list?.map { ConsumeModel.CouponItem(it) }
                        if (mapItems?.isNotEmpty() == true) {
                            mapItems.size
                            consumeModels.addAll(mapItems)
                        }
                        val consumeData = ConsumeLiveData(false, pageNo, resultList)
                        // The server repeating the current page marks the end. With pageNo 2, a
                        // nextPageNo of 3 gives hasMore true and pageNo 3. A later nextPageNo of 3
                        // then gives false.
                        hasMore = pageNo != it.nextPageNo
                        pageNo = it.nextPageNo
                        consumeModels.size
                        hasMore
                        resultList.addAll(consumeModels)
                        // mark End
                        if (resultList.isNotEmpty() && !hasMore) {
                            resultList.add(ConsumeModel.BottomItem())
                        }
                        consumeLiveData.postValue(consumeData)
                    }
                )
            } else {
                category.type
            }
        }
    }
}

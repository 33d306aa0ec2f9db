package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.ApiHolder
import com.telrenia.android.localnews.network.rsp.pay.SkuItem

/**
 * State of the VIP page: the subscription products the backend offers (/api/pay/queryPayGoods)
 * and what the store reports as bought.
 */
class VipViewModel : ViewModel() {

    /** A failed billing or product query; the text may be empty. */
    val errorMessage = MutableLiveData<String>()

    /** The products offered, in the backend's order. */
    val skuItems = MutableLiveData<List<SkuItem>>()

    /** The store's answer: the bought product id (null for none) and the products it was checked against. */
    val subscriptionInfo = MutableLiveData<Pair<String?, List<SkuItem>?>>()

    /** The last product id the store's product query reported; empty when it reported none. */
    val currentProductId = MutableLiveData<String>()

    /** Fetches the offered products; a failed or empty answer posts [errorMessage] instead. */
    suspend fun loadSubscriptions() {
        val result = ApiHolder.request { queryPayGoods() }
        val list = result.response?.data?.list
        if (result.error != null || list == null) {
            errorMessage.postValue(result.error?.message ?: "")
            return
        }
        skuItems.postValue(list)
    }
}

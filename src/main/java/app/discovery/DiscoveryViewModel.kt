/*
 * Holds the discovery screen's state: categories and medias are published through LiveData, and
 * medias keeps the location-based list that decides whether a city tab appears. createCategories
 * puts synthetic tabs ahead of the given server categories.
 */
package app.discovery

import androidx.lifecycle.MutableLiveData
import app.home.FollowViewModel
import app.location.CityLocator
import app.newsrepo.mmkv.MMKVNewsRepository
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.network.rsp.CategoryName
import com.telrenia.android.localnews.network.rsp.NewsTopCategory

class DiscoveryViewModel : FollowViewModel() {
    val loader = MMKVNewsRepository()

    val categoriesLiveData = MutableLiveData<List<NewsTopCategory>>()
    val mediasLiveData = MutableLiveData<List<NewsMedia>>()

    var medias: List<NewsMedia> = ArrayList()

    suspend fun createCategories(tops: List<NewsTopCategory>): List<NewsTopCategory> {
        val list = ArrayList<NewsTopCategory>()
        // Id 0 with the highest orderNum is labelled with the App_Following string and is added
        // only when repository.getMedias() returns items.
        if (repository.getMedias().isNotEmpty()) {
            list += NewsTopCategory(
                categoryTopId = 0,
                names = arrayListOf(CategoryName("default", NewsApplication.getContext().getString(R.string.App_Following))),
                orderNum = Integer.MAX_VALUE
            )
        }
        // Id -1 with the next-highest orderNum is the city tab. It needs medias to be filled
        // first, as requestCategories does, or it is left out.
        if (medias.isNotEmpty()) {
            list += NewsTopCategory(
                categoryTopId = -1,
                names = arrayListOf(
                    CategoryName(
                        "default",
                        CityLocator.store.getDisplayCityName()
                    )
                ),
                orderNum = Integer.MAX_VALUE - 1
            )
        }
        list += tops
        return list
    }
}

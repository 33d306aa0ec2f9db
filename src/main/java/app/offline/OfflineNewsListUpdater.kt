/*
 * Observer for the offline news LiveData that renders each result on the activity. An empty result
 * clears the list and shows an empty view with the App_OffLineNews_Nowifi text. A non-empty result
 * shows the list and delete button and submits the news with ad rows mixed in. Nothing happens
 * until both the data and the activity's adapter exist.
 */
package app.offline

import android.view.View
import app.comment2.CommonEmptyView
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.ui.news.offline.OfflineNewsActivity
import com.telrenia.android.localnews.kr.databinding.ActivityOfflineNewsBinding

class OfflineNewsListUpdater(val activity: OfflineNewsActivity) : (NewsLiveData?) -> Unit {

    override fun invoke(newsLiveData: NewsLiveData?) {
        if (newsLiveData == null) return
        activity.adapter ?: return
        newsLiveData.news.size
        val binding: ActivityOfflineNewsBinding = activity.binding
        // Stops the pull-to-refresh spinner for every delivered result, empty or not.
        binding.swipeRefresh.isRefreshing = false
        if (newsLiveData.news.isEmpty()) {
            activity.adapter?.submitList(ArrayList())
            val downloadView = activity.downloadView
            if (downloadView != null) {
                downloadView.visibility = View.VISIBLE
            } else {
                // The empty view is created once and kept on the activity, so later empty results
                // only make it visible again.
                CommonEmptyView(activity).also { activity.downloadView = it }.attachTo(binding.rootLayout)
            }
            activity.downloadView?.let {
                it.binding.emptyContent.text = it.context.getString(R.string.App_OffLineNews_Nowifi)
            }
            binding.listOfflineNews.visibility = View.GONE
        } else {
            binding.btnDel.visibility = View.VISIBLE
            binding.listOfflineNews.visibility = View.VISIBLE
            activity.downloadView?.visibility = View.GONE

            //新闻列表
            val oldData = ArrayList<NewsModel>()
            val oldDataList = ArrayList<NewsModel>().toMutableList()
            val newData = newsLiveData.news
            val newestData = oldDataList
            // index starts at 0 because the list being built is empty, so ad slots are counted
            // from the first row, including the BottomMoreItem footer.
            var index = newestData.size
            val ads = ArrayList<NewsModel>()
            var isDrawHint =
                newestData.size.let { if (it > 0) newestData[0] is NewsModel.HintHeadItem else false }

            //以下执行插入广告逻辑
            newData.forEach {
                var addAdFirst = false
                // At index 3, an AdItem goes before the fourth row, and index skips a slot for it.
                if (index == 3) {//通用列表逻辑
                    ads.add(NewsModel.AdItem("Offline_First"))
                    index++
                }
                // Example: the fourth row leaves index at 5, and the next check hits at index 8,
                // before the eighth row. index becomes 9 and adindex is 1; later hits come before
                // rows 12, 16 and so on.
                if (index > 3 && (index - 3) % 5 == 0) {//普通广告逻辑
                    index++
                    val adindex = index / 5
                    // Odd adindex gives a large AdItem and even gives an AdSmallItem, so ad sizes
                    // alternate: 1 large, 2 small, 3 large.
                    if (adindex % 2 != 0) {
                        addAdFirst = !addAdFirst
                    }
                    if (addAdFirst) {
                        ads.add(NewsModel.AdItem("Offline_First_followup_$adindex"))
                    } else {
                        ads.add(NewsModel.AdSmallItem("Offline_First_followup_$adindex"))
                    }
                }
                ads.add(it)

                index++
            }
            // oldData is empty, so the ads-and-news list is inserted at position 0 and becomes the
            // whole submitted list.
            oldDataList.addAll(oldData.size, ads)
            activity.adapter?.submitList(oldDataList)
        }
    }
}

/*
 * Holds the state for a news detail screen: LiveData fields the screen observes, plus plain lists
 * built up across calls. Data comes from the network through ApiCaller with ApiHolder, either as a
 * direct request or as a flow whose onSuccess or onError callback handles the result, and from the
 * local repository. Methods that launch their own coroutine run on Dispatchers.IO and publish with
 * postValue, while the suspend methods run in the caller's coroutine. The continue-reading list is
 * built in stages: fetched news is saved, linked to the current detail news, then read back and
 * filtered by pushGroup and readNewsIds.
 */
package app.newsdetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiHolder
import app.api.UserCenter
import app.home.ForyouTopMediaFetch
import app.home.FollowViewModel
import app.network.ApiCaller
import app.request.ErrorPredicate
import app.request.ProviderRequest
import app.util3.NewsCoroutines
import com.telrenia.android.localnews.model.ContinueNewsParameter
import com.telrenia.android.localnews.model.DetailNewsReqRecord
import com.telrenia.android.localnews.model.MediaDetailModel
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.model.ParagraphModel
import com.telrenia.android.localnews.network.req.CommonNewsIdReq
import com.telrenia.android.localnews.network.req.FullNewsReq
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.req.RecommendNewsReq
import com.telrenia.android.localnews.network.rsp.BaseResponse
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewsDetailViewModel: FollowViewModel() {
  val newsList = MutableLiveData<List<News>>()
  val continueNewsList = MutableLiveData<List<News>>()
  val recommendNewsList = MutableLiveData<List<News>>()
  /**
   * Ids of news to leave out of the continue-reading list; a copy-on-write list, so iterating it
   * sees a snapshot even if another thread adds ids meanwhile.
   */
  val readNewsIds = CopyOnWriteArrayList<Long>()

  val favorCount = MutableLiveData<Int>()
  val favorStatus = MutableLiveData<Int>()
  val newsDetail = MutableLiveData<News>()
  val fullContentNews = MutableLiveData<News>()
  val newsUpdate = MutableLiveData<News>()
  val paragraphs = MutableLiveData<ArrayList<ParagraphModel>>()
  /**
   * News ids in this list are dropped from a response before anything is saved in
   * saveListAsContinueRecord.
   */
  val filteredNewsIds = ArrayList<Long>()
  /**
   * Filled by loadMediaList; when filled it holds a TopHeaderItem followed by one MediaHeaderItem
   * per media.
   */
  val mediaDetailItems = ArrayList<MediaDetailModel>()

  suspend fun loadMediaList() {
    // Cleared first, so an error or an empty page leaves the list empty rather than stale.
    mediaDetailItems.clear()
    val result = ApiCaller.request(ApiHolder) { ForyouTopMediaFetch(it)() }
    val response = result?.data as BaseResponse<PageResponse<NewsMedia>>?
    val pager = response?.data
    val error = result?.error

    // A null result gives a null error and a null pager, so that case stops at the empty-list
    // check below.
    if (error != null) {
      error.toString()
      return
    }
    if (pager?.list.isNullOrEmpty()) {
      return
    }
    pager?.list.toString()
    pager?.list?.map {
      MediaDetailModel.MediaHeaderItem(it)
    }?.let {
      // The header is added only when the page has items, e.g. three media give four items with
      // the header at index 0.
      mediaDetailItems.add(MediaDetailModel.TopHeaderItem())
      mediaDetailItems.addAll(it)
    }
  }

  suspend fun requestRecommendNews(
    req: RecommendNewsReq, newsParm: News, clickedNewsType: String, type: String
  ) {
    // The page key is advanced on the caller's request object before sending, so a key of 0 asks
    // for page 1 and the next call asks for page 2.
    req.pageKey++
    ApiCaller.collectResult(
      ApiHolder,
      ApiCaller.requestFlow(ApiHolder) { RecommendNewsRequest(req)(it) as Flow<BaseResponse<PageResponse<News>>> },
      onSuccess = { RecommendFromNetCoroutine(this@NewsDetailViewModel, newsParm, clickedNewsType, type, req)(it) }
    )
  }

  /**
   * isFavor is the state before the tap: false sends collectNews and posts 1, true sends
   * uncollectNews and posts 0; UserCenter gets the count the server returns. Nothing is sent if
   * newsId or mediaId is null.
   */
  fun favorNews(newsId: Long?, position: Int?, mediaId: Int?, isFavor: Boolean) {
    if (newsId == null || mediaId == null) {
      return
    }
    viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
      if (!isFavor) {
        ApiCaller.collectResult(
          ApiHolder, ApiCaller.requestFlow(ApiHolder) {
            it.collectNews(CommonNewsIdReq(newsId, mediaId))
          },
          onSuccess = {
            UserCenter.setFavorCount(it.favorCount)
            this@NewsDetailViewModel.favorCount.postValue(1)
          }
        )
      } else {
        ApiCaller.collectResult(
          ApiHolder, ApiCaller.requestFlow(ApiHolder) {
            it.uncollectNews(CommonNewsIdReq(newsId, mediaId))
          },
          onSuccess = {
            UserCenter.setFavorCount(it.favorCount)
            position?.apply {
              // The local unFavor update runs only when a position is given.
              repository.unFavor(newsId, this)
            }
            this@NewsDetailViewModel.favorCount.postValue(0)
          }
        )
      }
    }
  }

  /**
   * On failure fullContentNews is set to null so observers can react; on success with no news in
   * the response nothing is posted.
   */
  fun fetchFullNews(storyLink: Long, isEmptyPush: Boolean) {
    viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
      ApiCaller.collectResult(
        ApiHolder, ApiCaller.requestFlow(ApiHolder) {
          it.fetchNewsInfo(FullNewsReq(storyLink))
        },
        // Cancellation errors are matched separately from other failures
        options = ProviderRequest(true, ErrorPredicate { e -> e is CancellationException }),
        onError = {
          fullContentNews.postValue(null)
        },
        onSuccess = {
          it.news?.apply {
            // Runs before saving and posting, so the stored copy and the posted copy both carry
            // its result.
            detailNewsSetContent()
            // isEmptyPush chooses between inserting the whole news and updating the full content
            // of an existing row.
            if (isEmptyPush) {
              repository.saveNews(this)
            } else {
              repository.updateNewsFullContent(this)
            }
            fullContentNews.postValue(this)
          }
        }
      )
    }
  }

  fun getNewsById(newsId: Long) {
    viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
      val news = repository.getNewsById(newsId)
      if (news != null) {
        newsDetail.postValue(news)
      } else {
        // An empty News is posted when the id is not found, so observers always receive a non-null
        // value.
        newsDetail.postValue(News())
      }
    }
  }

  suspend fun saveListAsContinueRecord(
    response: PageResponse<News>, parameter: ContinueNewsParameter, clickedNews: News?
  ) {
    parameter.toString()
    val push = response.list?.filter {
      !filteredNewsIds.contains(it.newsId)
    }?.map {
      it.apply {
        resetNewsId()
        type = parameter.newsSaveType
        // pushGroup 4 takes priority; otherwise city or post-discuss lists use the city name, and
        // the rest use the media id as text, e.g. mediaId 12 gives "12".
        if (pushGroup == 4) {
          newsType = "hot_comment"
        } else if (parameter.isPostDiscuss() || parameter.conditionType == "city") {
          newsType = parameter.cityName
        } else {
          newsType = "$mediaId"
        }
        repository.saveNews(this)
      }
    }?.map {
      // Record type follows the same city or post-discuss rule, linking each saved id to the
      // current detail news.
      if (parameter.isPostDiscuss() || parameter.conditionType == "city") {
        DetailNewsReqRecord(
          newsId = it.newsId,
          detailNewsId = parameter.currentNewsId,
          type = parameter.cityName
        )
      } else {
        DetailNewsReqRecord(
          newsId = it.newsId,
          detailNewsId = parameter.currentNewsId,
          type = parameter.newsSaveType
        )
      }
    }?.let {
      repository.insertContinueNewsRecord(it)
    }
    // The list is read back from the repository rather than taken from the response, so earlier
    // saved records for this parameter are included.
    val newsList = repository.getContinueReadNewsDetailSelf(parameter)
    val newsListResult = mutableListOf<News>()
    // Drops pushGroup 4 items and ids already in readNewsIds.
    newsListResult.addAll(newsList.filter { it.pushGroup != 4 }.filterNot { readNewsIds.contains(it.newsId) })
    if (clickedNews == null) {
      continueNewsList.postValue(newsListResult)
      return
    }
    // Put the news stored before the clicked one at the front unless it already leads the list
    val news = repository.getNewsByNewsId(clickedNews.newsId)
    news?.apply {
      if (newsListResult.isNotEmpty()) {
        try {
          if (newsListResult.first().pushGroup != 4 &&
            newsListResult.first().newsId != this.newsId) {
            // E.g. a result of [A, B] with the clicked news stored as C becomes [C, A, B]; if C
            // already leads, the list stays as it is.
            newsListResult.add(0, this)
          }
        } catch (e: NoSuchElementException) {
          e.printStackTrace()
        }
      }
    }
    continueNewsList.postValue(newsListResult)
  }
}

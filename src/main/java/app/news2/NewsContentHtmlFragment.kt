/*
 * Builds the tag list for a news detail page and installs it on the last-paragraph holder's tag
 * view. Tags are added in a fixed order: news tags, subject tags, a media tag, a category tag,
 * then area tags, so the adapter shows them in that order. It also looks up each area keyword's
 * follow state in the repository. Copies of the keywords are appended to the caller-supplied list.
 */
package app.news2

import android.text.TextUtils
import android.view.View
import app.api.UserCenter
import db.GsonHolder
import app.news.adapter.FeedTag
import app.news.adapter.TagAdapter
import app.repository.localcity.LocalFollowCityRepository
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.rsp.AreaKeyWord
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewsContentHtmlFragment(
    private val news: News,
    private val holder: NewsLastParagraphViewHolder,
    private val areaKeyWords: ArrayList<AreaKeyWord>,
    private val copiedAreaKeyWords: ArrayList<AreaKeyWord>,
) {
    /**
     * Must run in a coroutine. Tag building, storage reads and repository lookups run on the
     * caller's dispatcher; only the view updates switch to Dispatchers.Main.
     */
    suspend operator fun invoke() {
        val tags = ArrayList<FeedTag>()
        // news tag
        val newsTags = news.getNewsTagsForDetail()
        newsTags.forEach {
            tags.add(FeedTag.NormalTag(it))
        }
        // subject tag
        val subjectTags = news.getPostSubjectTags()
        subjectTags.forEach {
            tags.add(FeedTag.SubjectTag(it))
        }
        // media tag
        if (!TextUtils.isEmpty(news.mediaName)) {
            tags.add(FeedTag.MediaTag(news.mediaName, news))
        }
        // category tag
        val category = holder.paragraphHelper.getCategoryById(news.categoryId)
        // A category tag is added only when the category is found and a user with non-null
        // preferenceCategories is available. Its last argument is 1 if the user prefers this
        // category id and 0 otherwise.
        if (category != null) {
            val cachedUser = UserCenter.user
            if (cachedUser != null) {
                cachedUser.toString()
            } else {
                // no cached user yet: restore it from the stored auth model
                val authModel = try {
                    // A failed storage read becomes an empty string. A parsing failure leaves
                    // authModel null, in which case UserCenter.user is set to null.
                    val json = try {
                        MMKV.defaultMMKV().decodeString("key_auth_model")
                    } catch (e: Exception) {
                        e.toString()
                        null
                    } ?: ""
                    GsonHolder.get().fromJson(json, AuthModel::class.java)
                } catch (e: Exception) {
                    e.toString()
                    null
                }
                val loadedUser = authModel?.user
                UserCenter.user = loadedUser
                loadedUser.toString()
            }
            val user = UserCenter.user
            if (user?.preferenceCategories != null) {
                if (user.preferenceCategories!!.contains(category.id)) {
                    tags.add(FeedTag.CategoryTag(category.name, category.id, 1))
                } else {
                    tags.add(FeedTag.CategoryTag(category.name, category.id, 0))
                }
            }
        }

        // area tag
        areaKeyWords.forEach {
            val isFollow = LocalFollowCityRepository.isUserFollowCity(it.id, it.name)
            val tag = FeedTag.AreaTag(it)
            tag.keyWord.follow = isFollow
            tags.add(tag)
        }
        areaKeyWords.forEach {
            // New objects are built so the copies keep the follow flags as they are at this point.
            // A null name becomes an empty string.
            val areaKeyWord = AreaKeyWord(it.id, it.name ?: "", it.names)
            areaKeyWord.follow = it.follow
            copiedAreaKeyWords.add(areaKeyWord)
        }

        areaKeyWords.toString()
        copiedAreaKeyWords.toString()

        withContext(Dispatchers.Main) {
            holder.binding.tags.visibility = if (tags.isEmpty()) View.GONE else View.VISIBLE
            holder.binding.tags.adapter = TagAdapter(tags, holder.onClickLister)
        }
    }

}

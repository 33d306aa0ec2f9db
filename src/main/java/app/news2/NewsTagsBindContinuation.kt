/*
 * Builds the tag row for a news detail paragraph and installs it on the holder's tag list. Tags
 * are added in this order: detail news tags, post subject tags, a media tag when a media name
 * exists, a category tag, then one area tag per area keyword. It also appends a copy of every area
 * keyword, with its follow flag, to areaWordsCopy. The adapter and visibility are set on the main
 * dispatcher, so the rest may run on a background one.
 */
package app.news2

import android.text.TextUtils
import android.view.View
import app.api.UserCenter
import app.news.adapter.FeedTag
import app.news.adapter.TagAdapter
import app.repository.localcity.LocalFollowCityRepository
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.rsp.AreaKeyWord
import com.telrenia.android.localnews.network.rsp.User
import com.tencent.mmkv.MMKV
import db.GsonHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun newsTagsBind(
    news: News,
    holder: ParagraphViewHolder,
    areaWords: ArrayList<AreaKeyWord>,
    areaWordsCopy: ArrayList<AreaKeyWord>
) {
    val tagList = arrayListOf<FeedTag>()

    news.getNewsTagsForDetail().map {
        tagList.add(FeedTag.NormalTag(it))
    }

    news.getPostSubjectTags().map {
        tagList.add(FeedTag.SubjectTag(it))
    }

    if (!TextUtils.isEmpty(news.mediaName)) {
        tagList.add(FeedTag.MediaTag(news.mediaName, news))
    }

    // No category tag is added when the lookup returns null, or when no user with preference
    // categories can be found.
    holder.newsRepository.getCategoryById(news.categoryId)?.let { category ->
        var curUser: User? = UserCenter.currentUser
        if (null != curUser) {
            curUser.toString()
            curUser = UserCenter.currentUser
        } else {
            // No user in memory yet: restore it from the stored auth model
            val authModel = try {
                var json = ""
                try {
                    val saved = MMKV.defaultMMKV().decodeString("key_auth_model")
                    if (saved != null) {
                        json = saved
                    }
                } catch (e: Exception) {
                    e.toString()
                }
                GsonHolder.getGson().fromJson(json, AuthModel::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
            val user = authModel?.user
            UserCenter.currentUser = user
            user.toString()
            curUser = UserCenter.currentUser
        }
        curUser?.preferenceCategories?.let { preferenceCategories ->
            if (preferenceCategories.contains(category.id)) {
                tagList.add(
                    FeedTag.CategoryTag(
                        category.name,
                        category.id,
                        1
                    )
                )
            } else {
                tagList.add(
                    FeedTag.CategoryTag(
                        category.name,
                        category.id,
                        0
                    )
                )
            }
        }
    }

    val areaList = areaWords.map {
        // The follow flag comes from the local follow-city store, not from whatever the keyword
        // carried.
        val areaWord = if (LocalFollowCityRepository.isUserFollowCity(it.id, it.name)) {
            FeedTag.AreaTag(it).apply {
                keyWord.follow = true
            }
        } else {
            FeedTag.AreaTag(it).apply {
                keyWord.follow = false
            }
        }
        tagList.add(areaWord)
    }
    // Copies are made after the area tags are built and are new objects, so later follow changes
    // on areaWords leave them untouched; areaWordsCopy is appended to, never cleared, so a
    // repeated call adds duplicates.
    areaWords.forEach { areaKeyWord ->
        val temp = AreaKeyWord(
            areaKeyWord.id,
            areaKeyWord.name,
            areaKeyWord.names
        ).apply {
            follow = areaKeyWord.follow
        }
        areaWordsCopy.add(temp)
    }
    areaWords.toString()
    areaWordsCopy.toString()

    withContext(Dispatchers.Main) {
        // An empty list hides the tag row, so a news item with no tags leaves no gap.
        holder.binding.tags.visibility = if (tagList.isEmpty()) View.GONE else View.VISIBLE
        holder.binding.tags.adapter =
            TagAdapter(tagList, holder.onClickLister)
    }
}

/*
 * Tells DiffUtil how to match and compare NewsModel entries of a news list. areItemsTheSame
 * decides identity by subtype, usually by news or schedule id. areContentsTheSame decides whether
 * a matched pair needs rebinding. getChangePayload reuses that content check to turn a change into
 * a partial-update payload.
 */
package app.news.adapter

import androidx.recyclerview.widget.DiffUtil
import com.telrenia.android.localnews.model.NewsModel

class NewsDiffCallback : DiffUtil.ItemCallback<NewsModel>() {
    /**
     * Falls through to the final true unless a branch rejects the pair, so a matching pair of a
     * listed subtype counts as the same item by default.
     */
    override fun areItemsTheSame(oldItem: NewsModel, newItem: NewsModel): Boolean {
        if (newItem is NewsModel.CommonNewsItem && oldItem is NewsModel.CommonNewsItem) {
            if (newItem.news.newsId != oldItem.news.newsId) {
                return false
            }
        } else if (newItem is NewsModel.HotCommentNewsItem && oldItem is NewsModel.HotCommentNewsItem) {
            if (newItem.news.newsId != oldItem.news.newsId) {
                return false
            }
        } else if (newItem is NewsModel.WeatherHeaderItem && oldItem is NewsModel.WeatherHeaderItem) {
            // Weather headers match only when both the weather info and the list are equal, so a
            // header with new data is replaced rather than rebound.
            if (oldItem.weatherInfo != newItem.weatherInfo
                || oldItem.list != newItem.list
            ) {
                return false
            }
        } else if (newItem is NewsModel.LocalHeaderItem && oldItem is NewsModel.LocalHeaderItem) {
            // Local headers are identified by their list, so any list change makes them different
            // items.
            return oldItem.list == newItem.list
        } else if (newItem is NewsModel.ExpandItem && oldItem is NewsModel.ExpandItem) {
            // Expand items are identified by groupId but compared by desc in areContentsTheSame,
            // so a new desc in the same group is a content change.
            if (oldItem.groupId != newItem.groupId) {
                return false
            }
        } else if (newItem is NewsModel.ForyouLocationItem && oldItem is NewsModel.ForyouLocationItem) {
            // Identity and content both use desc, so a location row that reaches the content check
            // always compares equal.
            return oldItem.desc == newItem.desc
        } else if (newItem is NewsModel.SearchNewsItem && oldItem is NewsModel.SearchNewsItem) {
            if (oldItem.news.newsId != newItem.news.newsId) {
                return false
            }
        } else if (newItem is NewsModel.ElectionScheduleItem && oldItem is NewsModel.ElectionScheduleItem) {
            if (oldItem.scheduleInfo.id != newItem.scheduleInfo.id) {
                return false
            }
        } else if (newItem is NewsModel.ElectionCandidateSummary && oldItem is NewsModel.ElectionCandidateSummary) {
            // Any two items of this type count as the same item
        } else if (newItem is NewsModel.ElectionSingleCandidateItem && oldItem is NewsModel.ElectionSingleCandidateItem) {
            // Any two items of this type count as the same item
        } else if (newItem is NewsModel.ElectionDiscussItem && oldItem is NewsModel.ElectionDiscussItem) {
            if (oldItem.news.newsId != newItem.news.newsId) {
                return false
            }
        } else if (newItem is NewsModel.NorPostItem && oldItem is NewsModel.NorPostItem) {
            if (oldItem.news.newsId != newItem.news.newsId) {
                return false
            }
        } else {
            // Mixed subtypes, and subtypes with no branch here (AdItem, AdSmallItem and
            // HintNoticeItem among them), are never the same item, so DiffUtil removes and inserts
            // them.
            return false
        }
        return true
    }

    /**
     * DiffUtil asks for a payload only for pairs that are the same item with different contents.
     * The "changeItem" string then reaches onBindViewHolder's payload list, which allows a partial
     * rebind.
     */
    override fun getChangePayload(oldItem: NewsModel, newItem: NewsModel): Any? {
        return if (!areContentsTheSame(oldItem, newItem)) {
            "changeItem"
        } else {
            null
        }
    }

    /**
     * Only pairs that areItemsTheSame accepted reach this in a diff. News-backed items delegate to
     * getContentSame on the news objects.
     */
    override fun areContentsTheSame(oldItem: NewsModel, newItem: NewsModel): Boolean {
        if (newItem is NewsModel.CommonNewsItem && oldItem is NewsModel.CommonNewsItem) {
            return newItem.news.getContentSame(oldItem.news)
        } else if (newItem is NewsModel.HotCommentNewsItem && oldItem is NewsModel.HotCommentNewsItem) {
            return newItem.news.getContentSame(oldItem.news)
        } else if (newItem is NewsModel.WeatherHeaderItem && oldItem is NewsModel.WeatherHeaderItem) {
            return (oldItem.weatherInfo == newItem.weatherInfo
                    && oldItem.list == newItem.list)
        } else if (newItem is NewsModel.LocalHeaderItem && oldItem is NewsModel.LocalHeaderItem) {
            return oldItem.list == newItem.list
        } else if (newItem is NewsModel.ExpandItem && oldItem is NewsModel.ExpandItem) {
            return oldItem.desc == newItem.desc
        } else if (newItem is NewsModel.ForyouLocationItem && oldItem is NewsModel.ForyouLocationItem) {
            return oldItem.desc == newItem.desc
        } else if (newItem is NewsModel.AdItem && oldItem is NewsModel.AdItem) {
            return oldItem.id == newItem.id
        } else if (newItem is NewsModel.AdSmallItem && oldItem is NewsModel.AdSmallItem) {
            return oldItem.id == newItem.id
        } else if (newItem is NewsModel.SearchNewsItem && oldItem is NewsModel.SearchNewsItem) {
            return newItem.news.getContentSame(oldItem.news)
        } else if (newItem is NewsModel.HintNoticeItem && oldItem is NewsModel.HintNoticeItem) {
            return true
        } else if (newItem is NewsModel.ElectionScheduleItem && oldItem is NewsModel.ElectionScheduleItem) {
            return oldItem.scheduleInfo.getContentSame(newItem.scheduleInfo)
        } else if (newItem is NewsModel.NorPostItem && oldItem is NewsModel.NorPostItem) {
            // When either side's realPostContent is null, the pair counts as changed. If both are
            // null, the result is false and the item is rebound.
            val oldList = oldItem.news.realPostContent
            val newList = newItem.news.realPostContent
            return (oldList != null && newList != null && !oldList.contentChange(newList))
        } else if (newItem is NewsModel.ElectionDiscussItem && oldItem is NewsModel.ElectionDiscussItem) {
            val oldList = oldItem.news.realElectionContent
            val newList = newItem.news.realElectionContent
            return (oldList != null && newList != null && !oldList.contentChange(newList))
        }
        // Any pair with no branch is treated as changed.
        return false
    }
}

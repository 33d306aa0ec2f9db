/*
 * Tells DiffUtil how to match and compare the entries of a ParagraphModel list, checking the
 * subtypes pairwise by type, so two items of different subtypes never match. areItemsTheSame
 * decides identity for each subtype. isContentSame is shared by areContentsTheSame and
 * getChangePayload, and it compares only chosen fields of each subtype. A changed item yields the
 * string payload "changeItem".
 */
package app.news.diff

import androidx.recyclerview.widget.DiffUtil

import com.telrenia.android.localnews.model.ParagraphModel

class ParagraphDiffCallback : DiffUtil.ItemCallback<ParagraphModel>() {

    /**
     * NewsParagraph is matched by its index and the two recommendation kinds by news.newsId, so
     * those stay the same item when their other fields change. Every other listed subtype is
     * matched only by full equality of the model.
     */
    override fun areItemsTheSame(oldItem: ParagraphModel, newItem: ParagraphModel): Boolean {
        if (oldItem is ParagraphModel.NewsParagraph && newItem is ParagraphModel.NewsParagraph) {
            return newItem.index == oldItem.index
        } else if (oldItem is ParagraphModel.RecommendNews && newItem is ParagraphModel.RecommendNews) {
            return newItem.news.newsId == oldItem.news.newsId
        } else if (oldItem is ParagraphModel.RecommendCommonNews && newItem is ParagraphModel.RecommendCommonNews) {
            return newItem.news.newsId == oldItem.news.newsId
        } else if (oldItem is ParagraphModel.FirstParagraph && newItem is ParagraphModel.FirstParagraph) {
            return newItem == oldItem
        } else if (oldItem is ParagraphModel.NewsLastParagraph && newItem is ParagraphModel.NewsLastParagraph) {
            return oldItem == newItem
        } else if (oldItem is ParagraphModel.NewsComplianceDisplayLastParagraph && newItem is ParagraphModel.NewsComplianceDisplayLastParagraph) {
            return oldItem == newItem
        } else if (oldItem is ParagraphModel.AdItemParagraph && newItem is ParagraphModel.AdItemParagraph) {
            return oldItem == newItem
        } else if (oldItem is ParagraphModel.AdItemRecommendNews && newItem is ParagraphModel.AdItemRecommendNews) {
            return oldItem == newItem
        } else if (oldItem is ParagraphModel.NewsImageParagraph && newItem is ParagraphModel.NewsImageParagraph) {
            return oldItem == newItem
        } else if (oldItem is ParagraphModel.AdItem && newItem is ParagraphModel.AdItem) {
            return oldItem == newItem
        } else if (oldItem is ParagraphModel.HotNewsItem && newItem is ParagraphModel.HotNewsItem) {
            return oldItem == newItem
        } else if (oldItem is ParagraphModel.RecommendNewsNotice && newItem is ParagraphModel.RecommendNewsNotice) {
            return oldItem == newItem
        } else if (oldItem is ParagraphModel.RelatedNewsItem && newItem is ParagraphModel.RelatedNewsItem) {
            return oldItem == newItem
        } else if (oldItem is ParagraphModel.HtmlParagraph && newItem is ParagraphModel.HtmlParagraph) {
            return oldItem == newItem
        } else if (oldItem is ParagraphModel.HtmlFirstParagraph && newItem is ParagraphModel.HtmlFirstParagraph) {
            return oldItem == newItem
        } else if (oldItem is ParagraphModel.PostDiscussItem && newItem is ParagraphModel.PostDiscussItem) {
            return oldItem == newItem
        }
        // Reached when the two items are different subtypes, such as a NewsParagraph against an
        // AdItem, or a subtype with no branch above.
        return false
    }

    override fun areContentsTheSame(oldItem: ParagraphModel, newItem: ParagraphModel): Boolean =
        isContentSame(oldItem, newItem)

    /**
     * Returns "changeItem" when isContentSame reports a difference and null when the contents
     * match.
     */
    override fun getChangePayload(oldItem: ParagraphModel, newItem: ParagraphModel): Any? {
        return if (isContentSame(oldItem, newItem))
            null
        else {

            "changeItem"
        }

    }

    /**
     * Compares only the listed fields for each subtype. For example, two FirstParagraph values
     * with the same paragraph but a different status count as changed.
     */
    fun isContentSame(oldItem: ParagraphModel, newItem: ParagraphModel): Boolean {
        if (oldItem is ParagraphModel.FirstParagraph && newItem is ParagraphModel.FirstParagraph) {
            return newItem.paragraph == oldItem.paragraph && newItem.status == oldItem.status
        } else if (oldItem is ParagraphModel.NewsParagraph && newItem is ParagraphModel.NewsParagraph) {
            return newItem.paragraph == oldItem.paragraph
        } else if (oldItem is ParagraphModel.NewsComplianceDisplayLastParagraph && newItem is ParagraphModel.NewsComplianceDisplayLastParagraph) {
            return newItem.paragraph == oldItem.paragraph
        } else if (oldItem is ParagraphModel.NewsLastParagraph && newItem is ParagraphModel.NewsLastParagraph) {
            return newItem.paragraph == oldItem.paragraph
        } else if (oldItem is ParagraphModel.RecommendNews && newItem is ParagraphModel.RecommendNews) {
            return newItem.news.getContentSame(oldItem.news)
        } else if (oldItem is ParagraphModel.RecommendCommonNews && newItem is ParagraphModel.RecommendCommonNews) {
            return newItem.news.getContentSame(oldItem.news)
        } else if (oldItem is ParagraphModel.AdItemParagraph && newItem is ParagraphModel.AdItemParagraph) {
            // Ad entries are compared by id alone, so other fields of an ad with the same id can
            // differ without the row being reported as changed.
            return oldItem.id == newItem.id
        } else if (oldItem is ParagraphModel.AdItemRecommendNews && newItem is ParagraphModel.AdItemRecommendNews) {
            return oldItem.id == newItem.id
        } else if (oldItem is ParagraphModel.NewsImageParagraph && newItem is ParagraphModel.NewsImageParagraph) {
            return oldItem.imageUrl == newItem.imageUrl
        } else if (oldItem is ParagraphModel.AdItem && newItem is ParagraphModel.AdItem) {
            return oldItem.id == newItem.id
        } else if (oldItem is ParagraphModel.RecommendNewsNotice && newItem is ParagraphModel.RecommendNewsNotice) {
            return oldItem.content == newItem.content
        } else if (oldItem is ParagraphModel.HtmlParagraph && newItem is ParagraphModel.HtmlParagraph) {
            // Only the full content of the attached news counts for HTML paragraphs.
            return oldItem.news.fullContent == newItem.news.fullContent
        } else if (oldItem is ParagraphModel.PostDiscussItem && newItem is ParagraphModel.PostDiscussItem) {
            // getUserContentFromJson may yield null. With the safe calls, two posts that both
            // yield null compare equal, and null against a non-null image list counts as changed.
            return oldItem.news.getUserContentFromJson()?.imgList == newItem.news.getUserContentFromJson()?.imgList
        }

        // Mixed subtypes land here. So do HtmlFirstParagraph, HotNewsItem and RelatedNewsItem,
        // which have no branch above, so they are always reported as changed even when
        // areItemsTheSame matched them.
        return false
    }
}

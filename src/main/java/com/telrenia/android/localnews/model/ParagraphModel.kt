/*
 * Defines the kinds of rows a news detail list can hold, each subclass carrying the data for one
 * row. The two functions at the end sort rows by divider handling: one gives the rows that get an
 * ordinary divider, the other the rows that get a special one.
 */
package com.telrenia.android.localnews.model

import java.util.UUID

sealed class ParagraphModel {
    data class AdItemParagraph(val id: String) : ParagraphModel()
    data class AdItemRecommendNews(val id: String) : ParagraphModel()

    data class RecommendCommonNews(val news: News) : ParagraphModel()
    data class RecommendHotCommentNews(val news: News) : ParagraphModel()
    /**
     * The flag is a var defaulting to true, so a caller can change it after the row is built.
     */
    data class RecommendNews(val news: News, var hideLine: Boolean = true) : ParagraphModel()
    data class RecommendNewsNotice(val content: String) : ParagraphModel()
    data class NewsParagraph(val news: News, val paragraph: String, val index: Int): ParagraphModel()
    data class FirstParagraph(val news: News, var paragraph: String, var status: String) : ParagraphModel()
    data class HtmlFirstParagraph(val news: News): ParagraphModel()
    data class HtmlParagraph(val news: News, val onLoadParagraph: () -> Unit) : ParagraphModel() {
        /**
         * Declared in the body, so equals, hashCode, copy and toString ignore it; only news and
         * the onLoadParagraph lambda decide equality.
         */
        var paragraph: String = ""
    }

    data class NewsLastParagraph(
        var news: News,
        val paragraph: String,
        val compliance: Boolean = true
    ) : ParagraphModel()

    data class NewsComplianceDisplayLastParagraph(
        var news: News,
        val paragraph: String
    ) : ParagraphModel()

    data class NewsImageParagraph(val news: News, val imageUrl: String) : ParagraphModel()
    /**
     * Each new AdItem gets a random id unless one is passed, so two items with the same positionId
     * are not equal, while copy keeps the id.
     */
    data class AdItem(val positionId: String, val id: String = UUID.randomUUID().toString()) : ParagraphModel()
    data class AdSmallItem(val positionId: String, val id: String = UUID.randomUUID().toString()) : ParagraphModel()
    data class HotNewsItem(val list: List<News>) : ParagraphModel()
    data class ForyouHeaderItem2(val list: List<MediaDetailModel>) : ParagraphModel()
    data class RelatedNewsItem(val list: List<News>) : ParagraphModel()
    data class PostDiscussItem(val news: News) : ParagraphModel()
    data class NorPostItem(val news: News) : ParagraphModel()

    /**
     * True for every subtype not listed here, e.g. RecommendNews, AdSmallItem and RelatedNewsItem,
     * and false for NewsParagraph.
     */
    fun checkDrawDivider() =
        this !is AdItemParagraph && this !is NewsParagraph &&
                this !is FirstParagraph && this !is HtmlFirstParagraph &&
                this !is HtmlParagraph && this !is NewsLastParagraph &&
                this !is NewsComplianceDisplayLastParagraph && this !is NewsImageParagraph &&
                this !is AdItemRecommendNews && this !is AdItem

    /**
     * The two checks overlap: RelatedNewsItem passes both, while NewsLastParagraph,
     * NewsComplianceDisplayLastParagraph and AdItemRecommendNews pass only this one.
     */
    fun checkSpecialDivider() = this is NewsLastParagraph ||
            this is NewsComplianceDisplayLastParagraph ||
            this is RelatedNewsItem || this is AdItemRecommendNews

}

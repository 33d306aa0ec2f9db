/*
 * Shows one article as a RecyclerView list of ParagraphModel items: an opening paragraph (native
 * or HTML), body text, images, HTML blocks, a closing paragraph with tags and like/share controls,
 * ads, notices and recommended news. getItemViewType turns each model subclass into a layout
 * resource id, and that id is the view type. onCreateViewHolder inflates that layout, checks its
 * required child views and wraps it in a holder; the two-argument onBindViewHolder then fills the
 * holder. Partial refreshes arrive through the payload overload: updateFollowStatus,
 * changeShowMode, setWebView and the expanded setter post notifyItemChanged with String, Int or
 * Boolean payloads, and each view type redraws only the affected part. The font level, the current
 * web view and the list of destroy actions are shared across all rows.
 */
package app.home.news

import android.graphics.Paint
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ParagraphModel
import com.telrenia.android.localnews.network.rsp.AreaKeyWord
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity
import com.telrenia.android.localnews.widget.AvatarView
import com.telrenia.android.localnews.widget.CoverImageView
import com.telrenia.android.localnews.widget.ExpandableTextView
import com.telrenia.android.localnews.widget.LikeShareView
import com.telrenia.android.localnews.widget.NewsHotCommentView
import com.telrenia.android.localnews.widget.SafeShapeImageView
import com.telrenia.android.localnews.widget.news.detail.NewsCommonFirstParagraphView
import com.telrenia.android.localnews.widget.news.detail.ReadSourceView
import com.telrenia.android.localnews.widget.webview.video.NewsWebView
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.base.ClickEvent
import app.news.adapter.FeedTag
import app.news.adapter.TagAdapter
import app.news.diff.ParagraphDiffCallback
import app.ads3.AdHelper
import app.util3.setupTextCopyMenu
import app.util3.setOnDebouncedClick
import app.util3.bindNewsImage
import app.util3.setNewsTextSize
import adapter.holder.AdBannerViewHolder
import adapter.holder.AdListenerDelegate
import adapter.holder.AdSlotViewHolder
import adapter.holder.BannerAdViewHolder
import adapter.holder.NewsRowHolder as ForYouHeaderHolder
import adapter.holder.ForYouHeaderHolder as ForYouHeaderHolderTwo
import adapter.holder.MostDiscussedNewsViewHolder
import adapter.holder.NewsItemHolder
import adapter.holder.NewsItemViewHolder
import adapter.holder.NewsCardViewHolder as NewsRowHolder
import adapter.holder.PlayerHolder
import adapter.holder.SmallNewsViewHolder2
import app.news2.ActivityFocusTouchListener
import app.news2.BigImageClickListener
import app.news2.ContentLinkClickListener
import app.news2.NewsDetailViewHolder as FirstParagraphHolder
import app.news2.DispatchTouchListener as FirstParagraphTouchListener
import app.news2.FirstParagraphViewHolder
import app.news2.FollowChangeAction
import app.news2.FollowChangeHandler
import app.news2.FooterFocusTouchListener
import app.news2.HtmlParagraphHolder
import app.news2.ImageClickListener
import app.news2.ImageViewHolder
import app.news2.LifecycleObserverAdapter
import app.news2.LifecycleObserverAdapterAlt
import app.news2.LikeShareListener
import app.news2.LikeShareListener2
import app.news2.MoreContentViewHolder
import app.news2.NewsCardViewHolder
import app.news2.NewsItemHolder as NewsContentHolder
import app.news2.NewsContentViewHolder
import app.news2.NewsDetailBaseViewHolder
import app.news2.NewsCardHolder as NewsDetailSmallViewHolder
import app.news2.NewsContentHtmlFragment as NewsLastParagraphBindContinuation
import app.news2.NewsLastParagraphViewHolder
import app.news2.newsTagsBind
import app.news2.OriginLinkClickListener
import app.news2.ParagraphViewHolder
import app.news2.PermissionNoticeViewHolder
import app.news2.NewsContentHolder as PostDiscussViewHolder
import app.news2.NewsClickHandler as RecommendNewsClickListener
import app.news2.TitleFocusTouchListener
import app.news2.YoutubeClickListener
import com.telrenia.android.localnews.kr.databinding.AdBannerBinding
import com.telrenia.android.localnews.kr.databinding.AdDetailRecommendBinding
import com.telrenia.android.localnews.kr.databinding.AdNormalBinding
import com.telrenia.android.localnews.kr.databinding.AdSmallBinding
import com.telrenia.android.localnews.kr.databinding.ForyouHeaderBinding as ForyouHeader2Binding
import com.telrenia.android.localnews.kr.databinding.ForyouHeader2Binding as ForyouHeaderBinding
import com.telrenia.android.localnews.kr.databinding.HtmlDetailBinding
import com.telrenia.android.localnews.kr.databinding.HtmlFirstParagraphBinding
import com.telrenia.android.localnews.kr.databinding.ItemNewsBinding
import com.telrenia.android.localnews.kr.databinding.ItemNewsMostDiscussedBinding
import com.telrenia.android.localnews.kr.databinding.NewsCardBinding
import com.telrenia.android.localnews.kr.databinding.NewsDetailCompactBinding
import com.telrenia.android.localnews.kr.databinding.NewsDetailStyleBinding
import com.telrenia.android.localnews.kr.databinding.NewsFirstParagraphBinding
import com.telrenia.android.localnews.kr.databinding.NewsImageBinding
import com.telrenia.android.localnews.kr.databinding.NewsLastParagraphBinding
import com.telrenia.android.localnews.kr.databinding.NewsLastParagraphComplianceBinding
import com.telrenia.android.localnews.kr.databinding.NewsParagraphBinding
import com.telrenia.android.localnews.kr.databinding.ItemNewsNoticeBinding
import com.telrenia.android.localnews.kr.databinding.NorPostBinding
import com.telrenia.android.localnews.kr.databinding.PostDiscussParagraphBinding
import com.telrenia.android.localnews.kr.databinding.NewsDetailBinding
import java.util.Objects

/**
 * Items come in through ListAdapter.submitList and are diffed by ParagraphDiffCallback. rootView
 * and webView go only to the native opening-paragraph holder, which gets the web view current when
 * it is created. The two callbacks go to most holders. fragment is force-unwrapped only when a
 * ForyouHeaderItem2 row is created, so a null fragment throws there and nowhere else.
 */
class NewsDetailAdapter(
    var rootView: View?,
    webView: NewsWebView?,
    private val activity: FragmentActivity,
    private val onClickLister: (View, Any, ClickEvent) -> Unit,
    private val onFailLoadImage: (View, Any, ClickEvent) -> Unit,
    private val fragment: Fragment?
) : ListAdapter<ParagraphModel, RecyclerView.ViewHolder>(ParagraphDiffCallback()) {

    /**
     * Maps an adapter position to the 1-based number of an image, assigned the first time that
     * image position is bound. For example, images first bound at positions 3 and 7 get 1 and 2. A
     * rebind of position 3 reuses 1, so a row keeps its number however often it scrolls back into
     * view.
     */
    private val mImageIndexMap =
        SparseArray<Int>()
    /**
     * Last image number handed out. It is incremented before each new position is stored, so the
     * first number is 1.
     */
    private var imageIndexCounter = 0
    /** The destroy actions gathered in trackedViews; the article fragment runs them when it is destroyed. */
    val destroyCallbacks: List<() -> Unit> get() = trackedViews.filterIsInstance<() -> Unit>()
    /**
     * Gets the holder actions added both when some holders are created and on some full binds.
     * Nothing in this class removes entries, so the same action can appear several times.
     */
    private val trackedViews = ArrayList<Any?>()
    /**
     * Web view handed to the native opening-paragraph holder on every full bind and on the Int
     * payload 1. It starts as the constructor argument and setWebView replaces it.
     */
    private var webView: NewsWebView? = webView
    /** Tag rows report a possibly null tag as payload, so the last-paragraph holders take this view of the listener. */
    @Suppress("UNCHECKED_CAST")
    private val tagClickListener = onClickLister as (View, Any?, ClickEvent) -> Unit
    /**
     * Also read as the expanded argument when post-discussion rows are fully bound.
     */
    var expanded = false
        set(value) {
            // Posts the new Boolean as the payload to position 0. The payload branch for the
            // native opening paragraph copies it into the holder and calls showWebView again.
            // Nothing is posted on an empty list, because position 0 would not exist.
            field = value
            if (currentList.size > 0) {
                notifyItemChanged(0, expanded)
            }
        }
    /**
     * Set by setWebView and cleared after the opening paragraph is bound, by a full bind or by the
     * Int payload. While it is true, a full bind resets the holder's webViewLoaded, so the holder
     * treats the new view as not yet loaded.
     */
    private var webViewUpdated = false
    /**
     * Text size level stored under "news_content_font_gear", with 2 when the key is absent.
     * defaultMMKV()!! throws a NullPointerException, an Exception, when MMKV gives no instance, so
     * that case also falls back to 2. The same value is passed to every text-showing holder.
     */
    private var fontGear = try {
        MMKV.defaultMMKV()!!.decodeInt("news_content_font_gear", 2)
    } catch (e: Exception) {
        e.toString()
        2
    }
    /**
     * Free-ad unlock flag. Each full bind of a NewsLastParagraph copies it into the holder's
     * showFullContent, which decides how the source links show. changeShowMode refreshes it.
     */
    var showMode = AdHelper.isFreeAdUnlocked()

    /**
     * 更新关注状态
     */
    fun updateFollowStatus(news: News) {
        // Walks currentList in order. For the native and HTML opening paragraphs and for both
        // kinds of closing paragraph, it copies the followed flag when the newsId matches and
        // posts "updateFollow". The returns below exit the whole method, because forEachIndexed is
        // inline. The walk therefore stops at the first closing paragraph of either kind, whether
        // or not its id matched. Items after that one are never checked.
        if (currentList.size > 0) {
            currentList.forEachIndexed { index, paragraphModel ->
                if (paragraphModel is ParagraphModel.FirstParagraph) {
                    if (paragraphModel.news.newsId == news.newsId) {
                        // Only the native opening paragraph gets this status mark. Its payload
                        // branch reacts to any String by calling updateFollowState with the
                        // adapter's expanded value.
                        paragraphModel.status = "change_follow"
                        paragraphModel.news.followed = news.followed
                        // The position comes from currentList, so it matches what the adapter
                        // shows at the time of the call.
                        notifyItemChanged(index, "updateFollow")
                    }
                }
                if (paragraphModel is ParagraphModel.HtmlFirstParagraph) {
                    if (paragraphModel.news.newsId == news.newsId) {
                        // In the HTML opening-paragraph branch, any String other than "changeFont"
                        // refreshes the follow state on its root view, so "updateFollow" takes
                        // that path.
                        paragraphModel.news.followed = news.followed
                        notifyItemChanged(index, "updateFollow")
                    }
                }
                if (paragraphModel is ParagraphModel.NewsComplianceDisplayLastParagraph) {
                    if (paragraphModel.news.newsId == news.newsId) {
                        // For closing paragraphs, "updateFollow" refreshes only the first MediaTag
                        // entry in the tag row's TagAdapter, not the whole paragraph.
                        paragraphModel.news.followed = news.followed
                        notifyItemChanged(index, "updateFollow")
                    }
                    // Exits updateFollowStatus itself, not just this lambda call, even when the
                    // newsId differed.
                    return
                }
                if (paragraphModel is ParagraphModel.NewsLastParagraph) {
                    if (paragraphModel.news.newsId == news.newsId) {
                        paragraphModel.news.followed = news.followed
                        notifyItemChanged(index, "updateFollow")
                    }
                    // Same early exit for the other closing-paragraph kind. Any items after the
                    // first closing paragraph are never visited.
                    return
                }
            }
        }
    }

    fun changeShowMode() {
        // Reads the unlock flag again so that later full binds of closing paragraphs use the new
        // value.
        showMode = AdHelper.isFreeAdUnlocked()
        if (currentList.size > 0) {
            // Notifies only the first NewsLastParagraph and then leaves the method. Compliance
            // closing paragraphs and HTML paragraphs get no payload from here, though the HTML
            // branch of the payload bind also handles this payload string.
            currentList.forEachIndexed { index, paragraphModel ->
                if (paragraphModel is ParagraphModel.NewsLastParagraph) {
                    notifyItemChanged(index, "payload_show_mode_change")
                    return
                }
            }
        }
    }

    /**
     * The layout id is the view type, so this method, onCreateViewHolder and both bind overloads
     * all switch on the same ids. The layout mode is read from MMKV on every call, with 1 when the
     * key is absent or MMKV fails. A changed setting therefore affects rows whose view type is
     * asked again.
     */
    override fun getItemViewType(position: Int): Int {
        val type = try {
            MMKV.defaultMMKV()!!.decodeInt("browser_mode_key_jp", 1)
        } catch (e: Exception) {
            e.toString()
            1
        }
        val item = getItem(position)
        // Each model class maps to exactly one layout, except the two whose layout depends on the
        // mode. A model class not listed gives 0. onCreateViewHolder turns 0 into a plain
        // paragraph holder, and the full bind does nothing for it.
        return when {
            item is ParagraphModel.FirstParagraph -> R.layout.item_news_first_paragraph_content
            item is ParagraphModel.AdItemParagraph -> R.layout.item_ad_style_detail_news_paragraph
            item is ParagraphModel.NewsParagraph -> R.layout.item_news_paragraph_content
            item is ParagraphModel.NewsLastParagraph -> R.layout.item_news_last_paragraph_content
            item is ParagraphModel.NewsComplianceDisplayLastParagraph -> R.layout.item_news_last_paragraph_content_compliance
            item is ParagraphModel.AdItemRecommendNews -> R.layout.item_ad_style_detail_recommend
            item is ParagraphModel.NewsImageParagraph -> R.layout.item_news_image_content
            item is ParagraphModel.RecommendNews -> R.layout.item_news_stylel_normal
            // Mode 1 picks the small card and mode 2 the compact card. Any other value, such as 3
            // or 0, picks the full-style card.
            item is ParagraphModel.RecommendCommonNews -> when (type) {
                1 -> R.layout.item_news_detail_style_small
                2 -> R.layout.item_news_detail_style_compact
                else -> R.layout.item_news_detail_style
            }
            item is ParagraphModel.RecommendHotCommentNews -> R.layout.item_hot_comment_news
            item is ParagraphModel.AdItem -> R.layout.item_ad_style_normal
            item is ParagraphModel.AdSmallItem -> R.layout.item_ad_style_small
            item is ParagraphModel.HotNewsItem -> R.layout.news_header_foryou
            item is ParagraphModel.ForyouHeaderItem2 -> R.layout.news_header_foryou_2
            item is ParagraphModel.RecommendNewsNotice -> R.layout.item_news_notice
            item is ParagraphModel.RelatedNewsItem -> R.layout.item_detail_relate_news
            item is ParagraphModel.HtmlParagraph -> R.layout.item_news_html_paragraph_content
            item is ParagraphModel.HtmlFirstParagraph -> R.layout.item_news_html_first_paragraph_content
            item is ParagraphModel.PostDiscussItem -> R.layout.item_post_discuss_paragraph_content
            // Same small and compact choice as above, but the fallback is the default post layout.
            // For example, mode 3 on a NorPostItem gives item_nor_post_default.
            item is ParagraphModel.NorPostItem -> when (type) {
                1 -> R.layout.item_news_detail_style_small
                2 -> R.layout.item_news_detail_style_compact
                else -> R.layout.item_nor_post_default
            }
            else -> 0
        }
    }

    /**
     * Only updates the field. Rows already on screen keep their size until something rebinds them
     * or sends them a payload that reads fontGear.
     */
    fun refreshFontGear() {
        fontGear = try {
            MMKV.defaultMMKV()!!.decodeInt("news_content_font_gear", 2)
        } catch (e: Exception) {
            e.toString()
            2
        }
    }

    fun setWebView(webView: NewsWebView?) {
        Objects.toString(this.webView)
        Objects.toString(webView)
        // Only the field changes here. The opening-paragraph holder gets the new view through the
        // payload below or through its next full bind.
        this.webView = webView
        webViewUpdated = true
        // Int payload 1 is handled only by the native opening-paragraph branch of the payload
        // bind. This code assumes that row is at position 0; the view type found at position 0
        // decides what the payload does.
        notifyItemChanged(0, 1)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind. The base class then calls the two-argument
        // overload below.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Every payload is handled in turn, so two notifications merged into one bind both
            // take effect. The view type decides how each payload is read.
            for (payload in payloads) {
                val item = getItem(position)
                // Several types ignore all payloads. Only view types not listed here fall through
                // to a full bind.
                when (getItemViewType(position)) {
                    R.layout.item_ad_style_normal -> {
                    }
                    R.layout.item_ad_style_small -> {
                    }
                    R.layout.item_ad_style_detail_news_paragraph -> {}
                    R.layout.item_ad_style_detail_recommend -> {
                        val paragraphHolder = holder as PlayerHolder
                    }
                    // For the native opening paragraph, Int 1 means the web view changed, any
                    // String means the follow state changed and a Boolean means the expanded state
                    // changed.
                    R.layout.item_news_first_paragraph_content -> {
                        val paragraphHolder = holder as FirstParagraphHolder
                        if (payload is Int) {
                            if (payload == 1 && item is ParagraphModel.FirstParagraph) {
                                Objects.toString(this.webView)
                                // Cleared here as well as in the full bind, so a later full bind
                                // does not reset the load state a second time.
                                webViewUpdated = false
                                val news = item.news
                                val webView = this.webView
                                // Reset before the new view is given to the holder, so showWebView
                                // does not treat the new view as already loaded. When the new view
                                // is null, the holder only loses its old reference.
                                paragraphHolder.webViewLoaded = false
                                paragraphHolder.webView = webView
                                if (webView != null) {
                                    paragraphHolder.showWebView(news)
                                }
                            }
                        } else {
                            if (payload is String && item is ParagraphModel.FirstParagraph) {
                                paragraphHolder.updateFollowState(item, expanded)
                            }
                            if (payload is Boolean && item is ParagraphModel.FirstParagraph) {
                                // The payload itself is the new expanded value that the adapter's
                                // expanded setter posted. showWebView then redraws the media area
                                // for that state.
                                paragraphHolder.expanded = payload
                                paragraphHolder.showWebView(item.news)
                            }
                        }
                    }
                    R.layout.item_news_html_paragraph_content -> {
                        val paragraphHolder = holder as HtmlParagraphHolder
                        // Non-String payloads are ignored for HTML paragraphs. "changeFont" and
                        // any other string except the show-mode one both reapply the font size and
                        // call requestAds(false).
                        if (payload is String) {
                            if (payload == "changeFont") {
                                paragraphHolder.applyFontSize()
                                paragraphHolder.requestAds(false)
                            } else {
                                if (payload == "payload_show_mode_change") {
                                    if (item is ParagraphModel.HtmlParagraph) {
                                        // Takes the unlock flag straight from AdHelper rather than
                                        // from showMode, then rebinds the whole paragraph so the
                                        // new mode applies.
                                        paragraphHolder.compactMode = AdHelper.isFreeAdUnlocked()
                                        paragraphHolder.bindParagraph(item)
                                    }
                                } else {
                                    paragraphHolder.applyFontSize()
                                    paragraphHolder.requestAds(false)
                                }
                            }
                        }
                    }
                    R.layout.item_news_html_first_paragraph_content -> {
                        val paragraphHolder = holder as FirstParagraphViewHolder
                        if (payload is String) {
                            if (payload == "changeFont") {
                                // Reads the stored level again, in case the setting changed since
                                // the last full bind. Writing it back to the adapter field means
                                // later full binds of every row use the same level.
                                val fontGear: Int = try {
                                    MMKV.defaultMMKV()!!
                                        .decodeInt("news_content_font_gear", 2)
                                } catch (e: Exception) {
                                    e.toString()
                                    2
                                }
                                this.fontGear = fontGear
                                paragraphHolder.binding.root.setTitleSize(fontGear)
                            } else if (item is ParagraphModel.HtmlFirstParagraph) {
                                val news = item.news
                                paragraphHolder.binding.root.updateFollowState(news)
                            }
                        }
                    }
                    R.layout.item_news_image_content -> {
                        val imageHolder = holder as ImageViewHolder
                    }
                    R.layout.item_news_last_paragraph_content -> {
                        val paragraphHolder = holder as NewsLastParagraphViewHolder
                        // Payloads are ignored when the item at this position is not a
                        // NewsLastParagraph.
                        if (item is ParagraphModel.NewsLastParagraph) {
                            if (payload is String) {
                                if (payload == "likeShareView") {
                                    val news: News = item.news
                                    // A null listener is passed, so this call only redraws the
                                    // like and share state. The listener set by the full bind is
                                    // not replaced.
                                    paragraphHolder.updateLikeShare(news, null)
                                } else {
                                    if (payload == "updateFollow") {
                                        val adapter =
                                            paragraphHolder.binding.tags.adapter
                                        // Only the first MediaTag entry is redrawn, because the
                                        // break ends the scan. A tag row without a TagAdapter, or
                                        // without a MediaTag, is left as it is.
                                        if (adapter != null && adapter is TagAdapter) {
                                            val data: List<FeedTag> =
                                                adapter.tagsData
                                            for ((dataIndex, feedTag) in data.withIndex()) {
                                                if (feedTag is FeedTag.MediaTag) {
                                                    adapter.notifyItemChanged(
                                                        dataIndex
                                                    )
                                                    break
                                                }
                                            }
                                        }
                                    } else {
                                        if (payload == "payload_show_mode_change") {
                                            // Applies the same rule as the full bind. Unlocked and
                                            // not expanded: the enhanced link shows and the plain
                                            // link is INVISIBLE, so it keeps its space. Unlocked
                                            // and expanded: only the plain link shows, underlined.
                                            // Locked: both are GONE.
                                            paragraphHolder.showFullContent = AdHelper.isFreeAdUnlocked()
                                            if (paragraphHolder.showFullContent) {
                                                paragraphHolder.showFullContent = true
                                                if (!paragraphHolder.expanded) {
                                                    paragraphHolder.binding.actionSourceEnhance.visibility =
                                                        View.VISIBLE
                                                    paragraphHolder.binding.actionSource.visibility =
                                                        View.INVISIBLE
                                                } else {
                                                    paragraphHolder.binding.actionSourceEnhance.visibility =
                                                        View.GONE
                                                    // This assignment replaces every paint flag with the
                                                    // underline flag alone; it does not add underline to
                                                    // the flags already set.
                                                    paragraphHolder.binding.actionSource.paintFlags =
                                                        Paint.UNDERLINE_TEXT_FLAG
                                                    paragraphHolder.binding.actionSource.visibility =
                                                        View.VISIBLE
                                                }
                                            } else {
                                                paragraphHolder.binding.actionSource.visibility =
                                                    View.GONE
                                                paragraphHolder.binding.actionSourceEnhance.visibility =
                                                    View.GONE
                                            }
                                        } else {
                                            // Any other String, and any non-String payload below,
                                            // redraws the body text with the current fontGear.
                                            paragraphHolder.showContentText(item.paragraph, fontGear)
                                        }
                                    }
                                }
                            } else {
                                paragraphHolder.showContentText(item.paragraph, fontGear)
                            }
                        }
                    }
                    R.layout.item_news_last_paragraph_content_compliance -> {
                        val paragraphHolder =
                            holder as ParagraphViewHolder
                        // Same handling as the native closing paragraph, except that there is no
                        // show-mode branch. Every payload other than the like/share and follow
                        // strings rebinds the content text.
                        if (item is ParagraphModel.NewsComplianceDisplayLastParagraph) {
                            if (payload is String) {
                                if (payload == "likeShareView") {
                                    val news: News = item.news
                                    paragraphHolder.bindLikeShare(news, null)
                                } else {
                                    if (payload == "updateFollow") {
                                        val adapter =
                                            paragraphHolder.binding.tags.adapter
                                        if (adapter != null && adapter is TagAdapter) {
                                            val data: List<FeedTag> =
                                                adapter.tagsData
                                            for ((dataIndex, feedTag) in data.withIndex()) {
                                                if (feedTag is FeedTag.MediaTag) {
                                                    adapter.notifyItemChanged(
                                                        dataIndex
                                                    )
                                                    break
                                                }
                                            }
                                        }
                                    } else {
                                        paragraphHolder.bindContent(item.paragraph, fontGear)
                                    }
                                }
                            } else {
                                paragraphHolder.bindContent(item.paragraph, fontGear)
                            }
                        }
                    }
                    R.layout.item_news_stylel_normal -> {
                        val itemHolder = holder as NewsContentHolder
                        // Any payload redraws the whole row through bindNews. The title, time and
                        // image set in the full bind are not touched.
                        if (item is ParagraphModel.RecommendNews) {
                            itemHolder.bindNews(item.news, item.hideLine)
                        }
                    }
                    R.layout.item_news_paragraph_content -> {
                        val paragraphHolder =
                            holder as MoreContentViewHolder
                        // Both payload kinds end in the same setContent call, so any payload
                        // reapplies the text at the current font level.
                        if (item is ParagraphModel.NewsParagraph) {
                            if (payload is String) {
                                paragraphHolder.setContent(item.paragraph, fontGear)
                            } else {
                                paragraphHolder.setContent(item.paragraph, fontGear)
                            }
                        }
                    }
                    R.layout.news_header_foryou, R.layout.news_header_foryou_2 -> {
                    }
                    R.layout.item_post_discuss_paragraph_content -> {
                        val itemHolder =
                            holder as PostDiscussViewHolder
                        // A Boolean payload is used as the expanded argument of a full rebind of
                        // the post. Any other payload only resizes the text with the current
                        // fontGear.
                        if (payload is Boolean) {
                            if (item is ParagraphModel.PostDiscussItem) {
                                itemHolder.bindNews(item.news, fontGear, payload)
                            }
                        } else if (item is ParagraphModel.PostDiscussItem) {
                            itemHolder.updateContentText(fontGear)
                        }
                    }
                    R.layout.item_nor_post_default -> {
                    }
                    else -> super.onBindViewHolder(holder, position, emptyList())
                }
            }
        }
    }

    /**
     * Builds the same kind of exception message that generated view bindings use, naming the
     * missing id by its resource name. The exception is only created here; the callers throw it.
     */
    private fun missingView(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    /**
     * viewType is always a layout id from getItemViewType, or 0. Most branches inflate into parent
     * with attachToRoot false, because RecyclerView attaches rows itself. They then check each
     * required child view with findChildViewById and throw missingView for the first one missing,
     * before the binding class is used. Holders that expose a destroy action add it to
     * trackedViews.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        with(parent) {
            return when (viewType) {
                R.layout.news_header_foryou -> {
                    // ForYouHeaderHolder and ForyouHeaderBinding are import aliases. This row is
                    // built from adapter.holder.NewsRowHolder with the ForyouHeader2Binding class.
                    ForYouHeaderHolder(
                        ForyouHeaderBinding.inflate(
                            LayoutInflater.from(context), this
                        , false), onClickLister, onFailLoadImage
                    )
                }
                R.layout.news_header_foryou_2 -> {
                    val binding = ForyouHeader2Binding.inflate(
                        LayoutInflater.from(context), this
                    , false)
                    // ForYouHeaderHolderTwo is an import alias of
                    // adapter.holder.ForYouHeaderHolder, and ForyouHeader2Binding is an alias of
                    // ForyouHeaderBinding. This is the only holder that needs the fragment, and
                    // the !! throws a NullPointerException when the adapter was built with none.
                    ForYouHeaderHolderTwo(
                        fragment!!,
                        binding, onClickLister
                    )
                }
                R.layout.item_ad_style_normal -> {
                    val itemHolder = AdBannerViewHolder(
                        AdNormalBinding.inflate(
                            LayoutInflater.from(context),
                            this
                        , false)
                    )
                    // The destroy action is registered once per created holder, so
                    // destroyCallbacks can release it when the screen is torn down.
                    trackedViews.add(itemHolder.destroyAction)
                    itemHolder
                }
                R.layout.item_ad_style_small -> {
                    val adSlotViewHolder =
                        AdSlotViewHolder(
                            AdSmallBinding.inflate(
                                LayoutInflater.from(
                                    context
                                ), this
                            , false)
                        )
                    trackedViews.add(adSlotViewHolder.destroyAction)
                    adSlotViewHolder
                }
                R.layout.item_ad_style_detail_news_paragraph -> {
                    // The layout is inflated by hand so that layout_ad can be checked before
                    // AdBannerBinding binds it. A missing container fails here with its resource
                    // name.
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_ad_style_detail_news_paragraph, parent, false)
                    val layoutAd = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_ad)
                        ?: throw missingView(view, R.id.layout_ad)
                    val binding =
                        AdBannerBinding.bind(view)
                    BannerAdViewHolder(binding)
                }
                R.layout.item_news_first_paragraph_content -> {
                    // Every child id that the opening paragraph uses is checked. Some lookups keep
                    // no result and only confirm that the view exists.
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_news_first_paragraph_content, parent, false)
                    val actionMore = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.action_more)
                        ?: throw missingView(view, R.id.action_more)
                    ViewBindings.findChildViewById<Barrier>(view, R.id.barrier)
                        ?: throw missingView(view, R.id.barrier)
                    val expandIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.expand_icon)
                        ?: throw missingView(view, R.id.expand_icon)
                    val expandName = ViewBindings.findChildViewById<TextView>(view, R.id.expand_name)
                        ?: throw missingView(view, R.id.expand_name)
                    val flyMediaContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.fly_media_container)
                        ?: throw missingView(view, R.id.fly_media_container)
                    val header = ViewBindings.findChildViewById<NewsCommonFirstParagraphView>(view, R.id.header)
                        ?: throw missingView(view, R.id.header)
                    val layoutImage = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_image)
                        ?: throw missingView(view, R.id.layout_image)
                    val line = ViewBindings.findChildViewById<View>(view, R.id.line)
                        ?: throw missingView(view, R.id.line)
                    val loading = ViewBindings.findChildViewById<CircularProgressIndicator>(view, R.id.loading)
                        ?: throw missingView(view, R.id.loading)
                    val lottieView = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.lottie_view)
                        ?: throw missingView(view, R.id.lottie_view)
                    ViewBindings.findChildViewById<MaterialCardView>(view, R.id.more)
                        ?: throw missingView(view, R.id.more)
                    val newsContent = ViewBindings.findChildViewById<TextView>(view, R.id.news_content)
                        ?: throw missingView(view, R.id.news_content)
                    val newsImage = ViewBindings.findChildViewById<SafeShapeImageView>(view, R.id.news_image)
                        ?: throw missingView(view, R.id.news_image)
                    val playYoutubeVideo = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.play_youtube_video)
                        ?: throw missingView(view, R.id.play_youtube_video)
                    ViewBindings.findChildViewById<LinearLayout>(view, com.telrenia.android.localnews.kr.R.id.right)
                        ?: throw missingView(view, com.telrenia.android.localnews.kr.R.id.right)
                    val space = ViewBindings.findChildViewById<View>(view, R.id.space)
                        ?: throw missingView(view, R.id.space)
                    val voiceViewContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.voice_view_container)
                        ?: throw missingView(view, R.id.voice_view_container)
                    // The holder receives the adapter's rootView and the web view current at
                    // creation time. Later web view changes reach it only through setWebView's
                    // payload or a full bind.
                    FirstParagraphHolder(
                        activity,
                        NewsFirstParagraphBinding.bind(view), onClickLister, onFailLoadImage, this@NewsDetailAdapter.rootView, webView
                    )
                }
                R.layout.item_news_html_paragraph_content -> {
                    // HTML body rows must contain a read_source_view and a web_view. The holder's
                    // destroyTask is registered so those resources can be released at teardown.
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_news_html_paragraph_content, parent, false)
                    val readSourceView = ViewBindings.findChildViewById<ReadSourceView>(view, R.id.read_source_view)
                        ?: throw missingView(view, R.id.read_source_view)
                    val webView = ViewBindings.findChildViewById<NewsWebView>(view, R.id.web_view)
                        ?: throw missingView(view, R.id.web_view)
                    val binding =
                        HtmlDetailBinding.bind(view)
                    val adSlotViewHolder =
                        HtmlParagraphHolder(activity, binding, onClickLister)
                    trackedViews.add(adSlotViewHolder.destroyTask)
                    adSlotViewHolder
                }
                R.layout.item_news_html_first_paragraph_content -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_news_html_first_paragraph_content, parent, false)
                    // The label passed is only the text used if the check fails.
                    Objects.requireNonNull(view, "rootView")
                    val binding =
                        HtmlFirstParagraphBinding.bind(view)
                    FirstParagraphViewHolder(activity, binding, onClickLister)
                }
                R.layout.item_news_image_content -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_news_image_content, parent, false)
                    val newsImage = ViewBindings.findChildViewById<SafeShapeImageView>(view, R.id.news_image)
                        ?: throw missingView(view, R.id.news_image)
                    val binding =
                        NewsImageBinding.bind(view)
                    // The variable name says ad slot, but this is the image holder. Its
                    // clickAction is registered here and again on each full bind of an image row.
                    val adSlotViewHolder =
                        ImageViewHolder(activity, binding, onClickLister)
                    trackedViews.add(adSlotViewHolder.clickAction)
                    adSlotViewHolder
                }
                R.layout.item_news_last_paragraph_content -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_news_last_paragraph_content, parent, false)
                    val actionSource = ViewBindings.findChildViewById<TextView>(view, R.id.action_source)
                        ?: throw missingView(view, R.id.action_source)
                    val actionSourceEnhance = ViewBindings.findChildViewById<TextView>(view, R.id.action_source_enhance)
                        ?: throw missingView(view, R.id.action_source_enhance)
                    val likeShareView = ViewBindings.findChildViewById<LikeShareView>(view, R.id.like_share_view)
                        ?: throw missingView(view, R.id.like_share_view)
                    val moreContent = ViewBindings.findChildViewById<TextView>(view, R.id.more_content)
                        ?: throw missingView(view, R.id.more_content)
                    ViewBindings.findChildViewById<Barrier>(view, R.id.source)
                        ?: throw missingView(view, R.id.source)
                    val tags = ViewBindings.findChildViewById<RecyclerView>(view, R.id.tags)
                        ?: throw missingView(view, R.id.tags)
                    val binding =
                        NewsLastParagraphBinding.bind(view)
                    // Both closing-paragraph holders receive tagClickListener, the cast view of
                    // the click callback that accepts a null payload from tag rows.
                    NewsLastParagraphViewHolder(activity, binding, tagClickListener)
                }
                R.layout.item_news_last_paragraph_content_compliance -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_news_last_paragraph_content_compliance, parent, false)
                    val likeShareView = ViewBindings.findChildViewById<LikeShareView>(view, R.id.like_share_view)
                        ?: throw missingView(view, R.id.like_share_view)
                    val moreContent = ViewBindings.findChildViewById<TextView>(view, R.id.more_content)
                        ?: throw missingView(view, R.id.more_content)
                    val readSourceView = ViewBindings.findChildViewById<ReadSourceView>(view, R.id.read_source_view)
                        ?: throw missingView(view, R.id.read_source_view)
                    val tags = ViewBindings.findChildViewById<RecyclerView>(view, R.id.tags)
                        ?: throw missingView(view, R.id.tags)
                    val binding =
                        NewsLastParagraphComplianceBinding.bind(view)
                    ParagraphViewHolder(activity, binding, tagClickListener)
                }
                R.layout.item_news_notice -> {
                    // The string "NewsDetails" is passed to the notice holder together with the
                    // click callback.
                    PermissionNoticeViewHolder(
                        ItemNewsNoticeBinding.inflate(LayoutInflater.from(context), this, false),
                        onClickLister, "NewsDetails"
                    )
                }
                R.layout.item_news_paragraph_content -> {
                    MoreContentViewHolder(activity, NewsParagraphBinding.inflate(LayoutInflater.from(context), this, false))
                }
                R.layout.item_news_stylel_normal -> {
                    NewsContentHolder(
                            activity,
                            ItemNewsBinding.inflate(
                                    LayoutInflater.from(
                                            context
                                    ), this
                            , false),
                            onClickLister,
                            onFailLoadImage
                    )
                }
                R.layout.item_post_discuss_paragraph_content -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_post_discuss_paragraph_content, parent, false)
                    val avatarView = ViewBindings.findChildViewById<AvatarView>(view, R.id.avatar_view)
                        ?: throw missingView(view, R.id.avatar_view)
                    val coverContent = ViewBindings.findChildViewById<CoverImageView>(view, R.id.cover_content)
                        ?: throw missingView(view, R.id.cover_content)
                    ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.media_layout)
                        ?: throw missingView(view, R.id.media_layout)
                    val newTime = ViewBindings.findChildViewById<TextView>(view, R.id.new_time)
                        ?: throw missingView(view, R.id.new_time)
                    val newsContent = ViewBindings.findChildViewById<TextView>(view, R.id.news_content)
                        ?: throw missingView(view, R.id.news_content)
                    val sourceName = ViewBindings.findChildViewById<TextView>(view, R.id.source_name)
                        ?: throw missingView(view, R.id.source_name)
                    val splitLine = ViewBindings.findChildViewById<View>(view, R.id.split_line)
                        ?: throw missingView(view, R.id.split_line)
                    val binding =
                        PostDiscussParagraphBinding.bind(view)
                    PostDiscussViewHolder(activity, binding, onClickLister)
                }
                R.layout.item_hot_comment_news -> {
                    // The layout is inflated with the activity's inflater rather than the parent's
                    // context, then bound with ItemNewsMostDiscussedBinding.
                    MostDiscussedNewsViewHolder(
                            activity,
                            ItemNewsMostDiscussedBinding.bind(
                                    LayoutInflater.from(
                                            activity
                                    ).inflate(R.layout.item_hot_comment_news, this, false)
                            ),
                            onClickLister,
                            onFailLoadImage
                    )
                }
                R.layout.item_ad_style_detail_recommend -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_ad_style_detail_recommend, parent, false)
                    val layoutAd = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_ad)
                        ?: throw missingView(view, R.id.layout_ad)
                    val line = ViewBindings.findChildViewById<View>(view, R.id.line)
                        ?: throw missingView(view, R.id.line)
                    val binding =
                        AdDetailRecommendBinding.bind(view)
                    // PlayerHolder is the holder for the recommend-style ad layout. Its
                    // destroyCallback is registered at creation and again on each full bind.
                    val adSlotViewHolder = PlayerHolder(binding)
                    trackedViews.add(adSlotViewHolder.destroyCallback)
                    adSlotViewHolder
                }
                R.layout.item_news_detail_style -> {
                    // The full-style recommend card is inflated with the activity's inflater.
                    // Every listed child view must exist before NewsDetailStyleBinding binds the
                    // layout.
                    val view = LayoutInflater.from(activity).inflate(R.layout.item_news_detail_style, this, false)
                    ViewBindings.findChildViewById<TextView>(view, R.id.city_name)
                        ?: throw missingView(view, R.id.city_name)
                    ViewBindings.findChildViewById<LinearLayout>(view, R.id.cover_content)
                        ?: throw missingView(view, R.id.cover_content)
                    ViewBindings.findChildViewById<Barrier>(view, R.id.cover_line)
                        ?: throw missingView(view, R.id.cover_line)
                    ViewBindings.findChildViewById<TextView>(view, R.id.dot)
                        ?: throw missingView(view, R.id.dot)
                    val hotCommentView = ViewBindings.findChildViewById<NewsHotCommentView>(view, R.id.hot_comment_view)
                        ?: throw missingView(view, R.id.hot_comment_view)
                    ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ic_location)
                        ?: throw missingView(view, R.id.ic_location)
                    ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_type)
                        ?: throw missingView(view, R.id.iv_type)
                    ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_location)
                        ?: throw missingView(view, R.id.layout_location)
                    ViewBindings.findChildViewById<LikeShareView>(view, R.id.like_share_view)
                        ?: throw missingView(view, R.id.like_share_view)
                    val newsContent = ViewBindings.findChildViewById<ExpandableTextView>(view, R.id.news_content)
                        ?: throw missingView(view, R.id.news_content)
                    ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.news_image)
                        ?: throw missingView(view, R.id.news_image)
                    ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.news_image_top)
                        ?: throw missingView(view, R.id.news_image_top)
                    ViewBindings.findChildViewById<TextView>(view, R.id.news_title)
                        ?: throw missingView(view, R.id.news_title)
                    ViewBindings.findChildViewById<TextView>(view, com.telrenia.android.localnews.kr.R.id.time)
                        ?: throw missingView(view, com.telrenia.android.localnews.kr.R.id.time)
                    ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.view_big)
                        ?: throw missingView(view, R.id.view_big)
                    val binding =
                        NewsDetailStyleBinding.bind(view)
                    NewsCardViewHolder(activity, binding, onClickLister, onFailLoadImage)
                }
                R.layout.item_news_detail_style_compact -> {
                    // The compact card checks its own set of child ids, which differs from the
                    // full style (for example ll_content and tv_content), before
                    // NewsDetailCompactBinding binds it.
                    val view = LayoutInflater.from(activity).inflate(R.layout.item_news_detail_style_compact, this, false)
                    ViewBindings.findChildViewById<TextView>(view, R.id.city_name)
                        ?: throw missingView(view, R.id.city_name)
                    ViewBindings.findChildViewById<TextView>(view, R.id.dot)
                        ?: throw missingView(view, R.id.dot)
                    val hotCommentView = ViewBindings.findChildViewById<NewsHotCommentView>(view, R.id.hot_comment_view)
                        ?: throw missingView(view, R.id.hot_comment_view)
                    ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.ic_location)
                        ?: throw missingView(view, R.id.ic_location)
                    ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_type)
                        ?: throw missingView(view, R.id.iv_type)
                    ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_location)
                        ?: throw missingView(view, R.id.layout_location)
                    ViewBindings.findChildViewById<LikeShareView>(view, R.id.like_share_view)
                        ?: throw missingView(view, R.id.like_share_view)
                    ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_content)
                        ?: throw missingView(view, R.id.ll_content)
                    ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_type)
                        ?: throw missingView(view, R.id.ll_type)
                    val newsContent = ViewBindings.findChildViewById<ExpandableTextView>(view, R.id.news_content)
                        ?: throw missingView(view, R.id.news_content)
                    ViewBindings.findChildViewById<TextView>(view, R.id.news_title)
                        ?: throw missingView(view, R.id.news_title)
                    ViewBindings.findChildViewById<TextView>(view, com.telrenia.android.localnews.kr.R.id.time)
                        ?: throw missingView(view, com.telrenia.android.localnews.kr.R.id.time)
                    val tvContent = ViewBindings.findChildViewById<TextView>(view, R.id.tv_content)
                        ?: throw missingView(view, R.id.tv_content)
                    ViewBindings.findChildViewById<TextView>(view, R.id.tv_type)
                        ?: throw missingView(view, R.id.tv_type)
                    val binding =
                            NewsDetailCompactBinding.bind(view)
                    NewsContentViewHolder(activity, binding, onClickLister, onFailLoadImage)
                }
                R.layout.item_news_detail_style_small -> {
                    // The small card checks its small-variant ids before NewsCardBinding binds it.
                    // NewsDetailSmallViewHolder is an import alias of app.news2.NewsCardHolder.
                    val view = LayoutInflater.from(activity).inflate(R.layout.item_news_detail_style_small, this, false)
                    ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_small_comment)
                        ?: throw missingView(view, R.id.iv_small_comment)
                    ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_small_like)
                        ?: throw missingView(view, R.id.iv_small_like)
                    ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_type)
                        ?: throw missingView(view, R.id.iv_type)
                    ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.ll_small_content)
                        ?: throw missingView(view, R.id.ll_small_content)
                    ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.news_image_small)
                        ?: throw missingView(view, R.id.news_image_small)
                    ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.news_image_small_top)
                        ?: throw missingView(view, R.id.news_image_small_top)
                    ViewBindings.findChildViewById<TextView>(view, R.id.news_title_small)
                        ?: throw missingView(view, R.id.news_title_small)
                    ViewBindings.findChildViewById<TextView>(view, R.id.tv_small_comment)
                        ?: throw missingView(view, R.id.tv_small_comment)
                    ViewBindings.findChildViewById<TextView>(view, R.id.tv_small_content)
                        ?: throw missingView(view, R.id.tv_small_content)
                    ViewBindings.findChildViewById<TextView>(view, R.id.tv_small_like)
                        ?: throw missingView(view, R.id.tv_small_like)
                    ViewBindings.findChildViewById<TextView>(view, R.id.tv_small_media)
                        ?: throw missingView(view, R.id.tv_small_media)
                    ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.view_small)
                        ?: throw missingView(view, R.id.view_small)
                    val binding = NewsCardBinding.bind(view)
                    NewsDetailSmallViewHolder(activity, binding, onClickLister, onFailLoadImage)
                }
                R.layout.item_detail_relate_news -> {
                    // The related-news row needs a nested RecyclerView; the full bind gives that
                    // list its own adapter.
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.item_detail_relate_news, parent, false)
                    val relateNews = ViewBindings.findChildViewById<RecyclerView>(view, R.id.relate_news)
                        ?: throw missingView(view, R.id.relate_news)
                    ViewBindings.findChildViewById<TextView>(view, com.telrenia.android.localnews.kr.R.id.title)
                        ?: throw missingView(view, com.telrenia.android.localnews.kr.R.id.title)
                    val binding =
                        NewsDetailBinding.bind(view)
                    NewsDetailBaseViewHolder(activity, binding, onFailLoadImage, onClickLister)
                }
                R.layout.item_nor_post_default -> {
                    // NewsRowHolder here is an import alias of adapter.holder.NewsCardViewHolder.
                    // The final argument is true.
                    NewsRowHolder(activity, NorPostBinding.inflate(
                            LayoutInflater.from(activity), this, false
                    ), onClickLister, onFailLoadImage, true)
                }
                else -> {
                    // Used for type 0 and any id not listed, so creation always returns a holder.
                    // The full bind leaves this row empty, because it matches no branch there.
                    MoreContentViewHolder(activity, NewsParagraphBinding.inflate(LayoutInflater.from(context), this, false))
                }
            }
        }
    }

    /**
     * Runs when a row goes back to the pool. Only the first matching holder type is handled,
     * because the checks are chained with else-if.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is NewsContentHolder) {
            holder.clearImages()
        } else if (holder is BannerAdViewHolder) {
            // The loaded flag is reset and the controller is destroyed and nulled, so the next
            // bind of this holder starts with no ad attached.
            holder.adLoaded = false
            holder.adController?.destroy()
            holder.adController = null
        } else if (holder is PlayerHolder) {
            // Playback is marked stopped before the player is destroyed, and the field is nulled
            // so a later bind cannot reach the destroyed player.
            holder.playing = false
            holder.player?.destroy()
            holder.player = null
        } else if (holder is NewsCardViewHolder) {
            holder.clearImages()
        } else if (holder is SmallNewsViewHolder2) {
            holder.clearImages()
        } else if (holder is NewsRowHolder) {
            val oldHolder: NewsRowHolder = holder
        }
    }

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
    ) {
        // The item and its view type are read again here. The layout mode read inside
        // getItemViewType therefore applies to this bind as well.
        val item = getItem(position)
        when (getItemViewType(position)) {
            R.layout.item_ad_style_detail_news_paragraph -> {
                // This ad row only registers its destroy action; no ad is loaded here. Each bind
                // adds the action again.
                val paragraphHolder = holder as BannerAdViewHolder
                val index = position / 2
                trackedViews.add(paragraphHolder.destroyAction)
            }
            R.layout.item_ad_style_detail_recommend -> {
                val paragraphHolder = holder as PlayerHolder
                trackedViews.add(paragraphHolder.destroyCallback)
            }
            R.layout.item_ad_style_normal -> {
                val itemHolder = holder as AdBannerViewHolder
                // A rebind first destroys any controller left from the row's previous use, so one
                // holder never has two ads. The spacer shows while the ad loads, and the holder is
                // shown at once when AdHelper reports an ad ready. A null controller means no ad
                // could be requested, and the row is hidden.
                if (item is ParagraphModel.AdItem) {
                    val positionId = item.positionId
                    itemHolder.adController?.destroy()
                    itemHolder.showSpacer()
                    if (AdHelper.isAdReady()) {
                        itemHolder.show()
                    }
                    itemHolder.adController = AdHelper.showNativeAd(
                        itemHolder.binding.layoutAd,
                        positionId, AdListenerDelegate(itemHolder)
                    )
                    if (itemHolder.adController == null) {
                        itemHolder.hide()
                    }
                }
            }
            R.layout.item_ad_style_small -> {
                val itemHolder = holder as AdSlotViewHolder
                if (item is ParagraphModel.AdSmallItem) {
                    // The small ad row hands its position id to the holder's own loader. The false
                    // flag is passed as the holder's second argument.
                    itemHolder.loadAd(item.positionId, false)
                }
            }
            R.layout.item_news_stylel_normal -> {
                val itemHolder = holder as NewsContentHolder
                if (item is ParagraphModel.RecommendNews) {
                    val news = item.news
                    val hideLine = item.hideLine
                    // Title, source and publish time are set directly on the binding before
                    // bindNews runs. The image is then loaded with the holder's failure listener.
                    itemHolder.binding.newsTitle.text =
                        news.title
                    itemHolder.binding.sourceView.bind(
                        news,
                        false
                    )
                    itemHolder.binding.publishTime.text =
                        news.getPublish(itemHolder.activity)
                    itemHolder.bindNews(news, hideLine)
                    bindNewsImage(
                        news,
                        itemHolder.binding,
                        itemHolder.onFailLoadImageListener
                    )
                    // The debounced click handler receives the news item, the holder and hideLine,
                    // so the click opens the item that is bound now.
                    setOnDebouncedClick(
                        itemHolder.binding.root,
                        RecommendNewsClickListener(news, itemHolder, hideLine)
                    )
                }
            }
            R.layout.item_news_paragraph_content -> {
                val itemHolder = holder as MoreContentViewHolder
                if (item is ParagraphModel.NewsParagraph) {
                    val news = item.news
                    val paragraph = item.paragraph
                    // The font level is read once, so the text and any size checks in this bind
                    // all use the same value.
                    val fontGear = fontGear
                    setupTextCopyMenu(
                        itemHolder.binding.moreContent,
                        news
                    )
                    itemHolder.setContent(paragraph, fontGear)
                    // The touch listener receives the holder, so touches on the paragraph reach it
                    // through ActivityFocusTouchListener.
                    itemHolder.binding.root.setOnTouchListener(
                        ActivityFocusTouchListener(itemHolder)
                    )
                }
            }
            R.layout.item_news_image_content -> {
                val itemHolder = holder as ImageViewHolder
                if (item is ParagraphModel.NewsImageParagraph) {
                    // A number is assigned only on the first bind of this position. Rebinding
                    // keeps it, so the big-image viewer opens on a stable index.
                    if (mImageIndexMap[position] == null) {
                        imageIndexCounter++
                        mImageIndexMap.put(position, imageIndexCounter)
                    }
                    val imageUrl = item.imageUrl
                    val index: Int = mImageIndexMap[position]!!
                    val newsId = item.news.newsId
                    // A recycled holder that showed a different URL gets its state reset to -1, so
                    // the holder does not treat the new image as already loaded. The same URL
                    // keeps the current state.
                    if (itemHolder.imageTag != imageUrl) {
                        itemHolder.currentState = -1
                    }
                    itemHolder.imageTag = imageUrl
                    itemHolder.imageIndex = index
                    itemHolder.imageId = newsId
                    // The click passes the image number, so the large-image view can open on this
                    // image.
                    setOnDebouncedClick(
                        itemHolder.binding.root,
                        BigImageClickListener(
                            itemHolder, index
                        )
                    )
                    trackedViews.add(itemHolder.clickAction)
                }
            }
            R.layout.item_news_html_paragraph_content -> {
                val itemHolder = holder as HtmlParagraphHolder
                if (item is ParagraphModel.HtmlParagraph) {
                    // Binding is left to the holder, which also uses compactMode and the ad
                    // requests shown in the payload branch.
                    itemHolder.bindParagraph(item)
                }
            }
            R.layout.item_news_first_paragraph_content -> {
                val itemHolder = holder as FirstParagraphHolder
                if (item is ParagraphModel.FirstParagraph) {
                    // Fields are copied into locals first. The reset of webViewLoaded depends on
                    // the value seen at the start of the bind, and the flag is cleared only at the
                    // end.
                    val fontGear = fontGear
                    val webView = this.webView
                    val webViewUpdated = this.webViewUpdated
                    val expanded = expanded
                    if (webViewUpdated) {
                        itemHolder.webViewLoaded = false
                    }
                    // The tag marks the media container so that swipe handling elsewhere can
                    // ignore gestures on it.
                    itemHolder.binding.flyMediaContainer.tag = "swipe_ignore_image_web_container_tag"
                    itemHolder.expanded = expanded
                    itemHolder.webView = webView
                    val news = item.news
                    val attachedView = itemHolder.attachedView
                    if (attachedView != null) {
                        // addView throws when a view still has a parent. Clearing the container
                        // first takes attachedView out of it when the row is rebound with the same
                        // holder.
                        itemHolder.binding.voiceViewContainer.removeAllViews()
                        itemHolder.binding.voiceViewContainer.addView(attachedView)
                    }
                    itemHolder.binding.header.bind(news, fontGear, itemHolder.clickListener)
                    // The level is applied to the body text here, and to the header title on the
                    // next line.
                    setNewsTextSize(itemHolder.binding.newsContent, fontGear, 17, 3)
                    itemHolder.binding.header.setTitleSize(fontGear)
                    // An empty or null paragraph hides the body text, so the opening paragraph can
                    // show only the header and media.
                    if (TextUtils.isEmpty(item.paragraph)) {
                        itemHolder.binding.newsContent.visibility = View.GONE
                    } else {
                        itemHolder.binding.newsContent.visibility = View.VISIBLE
                        itemHolder.binding.newsContent.text = item.paragraph
                        setupTextCopyMenu(
                            itemHolder.binding.newsContent,
                            news
                        )
                    }
                    // The follow state is drawn with the expanded value just set on the holder.
                    // showWebView then uses the web view and load flag set above.
                    itemHolder.updateFollowState(item, itemHolder.expanded)
                    itemHolder.showWebView(news)
                    setOnDebouncedClick(
                        itemHolder.binding.newsImage,
                        ImageClickListener(news, itemHolder)
                    )
                    // The touch listener is built with the holder and 0 as its arguments.
                    itemHolder.binding.root.setOnTouchListener(
                        FirstParagraphTouchListener(itemHolder, 0)
                    )
                    setOnDebouncedClick(
                        itemHolder.binding.playYoutubeVideo,
                        YoutubeClickListener(itemHolder, news)
                    )
                    // Cleared only after the holder has the new view. Later full binds then keep
                    // the holder's load state.
                    this.webViewUpdated = false
                    // The holder's trackedItem is registered on every full bind of the opening
                    // paragraph.
                    trackedViews.add(itemHolder.trackedItem)
                }
            }
            R.layout.item_news_html_first_paragraph_content -> {
                val itemHolder = holder as FirstParagraphViewHolder
                if (item is ParagraphModel.HtmlFirstParagraph) {
                    val fontGear = fontGear
                    val news = item.news
                    // For HTML opening paragraphs, the root view itself provides setTitleSize,
                    // bind and updateFollowState.
                    itemHolder.binding.root.setTitleSize(
                        fontGear
                    )
                    itemHolder.binding.root.bind(
                        news,
                        fontGear,
                        itemHolder.clickListener
                    )
                    // The listener always returns false, so it never consumes a touch and any
                    // listener left from earlier use is replaced.
                    itemHolder.binding.root.setOnTouchListener(
                        View.OnTouchListener { _, _ -> false }
                    )
                }
            }
            R.layout.item_news_last_paragraph_content -> {
                val itemHolder = holder as NewsLastParagraphViewHolder
                if (item is ParagraphModel.NewsLastParagraph) {
                    // Both flags are set before any visibility is decided. showFullContent comes
                    // from the adapter's unlock snapshot and expanded from the item's compliance
                    // flag.
                    itemHolder.showFullContent = showMode
                    val news = item.news
                    // The adapter position, as a string, identifies the part in the two
                    // source-link click handlers.
                    val partId = position.toString()
                    val content = item.paragraph
                    val fontGear = fontGear
                    itemHolder.expanded = item.compliance
                    // Post-discussion news hides the body text and the plain source link. The
                    // enhanced link's visibility is left as it was.
                    if (news.isNewsPostDiscuss) {
                        itemHolder.binding.moreContent.visibility = View.GONE
                        itemHolder.binding.actionSource.visibility = View.GONE
                    } else {
                        // Empty content hides the text view, but showContentText still runs below
                        // with the empty content.
                        if (TextUtils.isEmpty(content)) {
                            itemHolder.binding.moreContent.visibility = View.GONE
                        } else {
                            itemHolder.binding.moreContent.visibility = View.VISIBLE
                            setupTextCopyMenu(
                                itemHolder.binding.moreContent,
                                news
                            )
                        }
                        itemHolder.showContentText(content, fontGear)
                        if (itemHolder.showFullContent) {
                            if (!itemHolder.expanded) {
                                itemHolder.binding.actionSourceEnhance.visibility = View.VISIBLE
                                itemHolder.binding.actionSource.visibility = View.INVISIBLE
                            } else {
                                itemHolder.binding.actionSourceEnhance.visibility = View.GONE
                                itemHolder.binding.actionSource.paintFlags =
                                    Paint.UNDERLINE_TEXT_FLAG
                                itemHolder.binding.actionSource.visibility = View.VISIBLE
                            }
                        } else {
                            itemHolder.binding.actionSource.visibility = View.GONE
                            itemHolder.binding.actionSourceEnhance.visibility = View.GONE
                        }
                    }
                    // A new FlexboxLayoutManager is set on every bind, so tags wrap across lines.
                    itemHolder.binding.tags.layoutManager =
                        FlexboxLayoutManager(itemHolder.binding.root.context)
                    val srcData =
                        ArrayList<AreaKeyWord>()
                    val newsAreas = news.getAreaListFromJson()
                    //用来管理未关注的tags
                    val noFollowTagsData =
                        ArrayList<AreaKeyWord>()
                    // Each parsed area is copied into srcData with a null name turned into "", and
                    // then the parsed area's follow flag is cleared. When parsing returns null,
                    // srcData stays empty.
                    newsAreas?.forEach {
                        val tempList = AreaKeyWord(
                            it.id, it.name ?: "",
                            it.names
                        )
                        it.follow = false
                        srcData.add(tempList)
                    }
                    srcData.toString()
                    // Runs on the IO dispatcher in the activity's lifecycleScope, so the work is
                    // cancelled when the activity is destroyed. The continuation receives the
                    // news, the holder and both lists.
                    itemHolder.activity.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = { NewsLastParagraphBindContinuation(
                            news,
                            itemHolder,
                            srcData,
                            noFollowTagsData
                        )() }
                    )
                    // Only inside NewsDetailActivity, each bind adds one more observer of
                    // pausedState, tied to the activity's lifecycle. The handler gets the same two
                    // lists that the background work fills.
                    if (itemHolder.activity is NewsDetailActivity) {
                        (itemHolder.activity as NewsDetailActivity).pausedState.observe(
                            (itemHolder.activity as NewsDetailActivity),
                            LifecycleObserverAdapterAlt(
                                FollowChangeHandler(noFollowTagsData, srcData), 0
                            )
                        )
                    }
                    // The like/share row is bound with a listener built on the holder. The payload
                    // path later redraws it with a null listener.
                    itemHolder.updateLikeShare(
                        news,
                        LikeShareListener(itemHolder)
                    )
                    // The plain source link and the enhanced link get separate debounced handlers,
                    // both given the holder and the position-based id.
                    setOnDebouncedClick(
                        itemHolder.binding.actionSource,
                        OriginLinkClickListener(
                            itemHolder,
                            partId
                        )
                    )
                    setOnDebouncedClick(
                        itemHolder.binding.actionSourceEnhance,
                        ContentLinkClickListener(
                            itemHolder,
                            partId
                        )
                    )
                    // The touch listener receives the holder, so touches on the closing paragraph
                    // reach it through FooterFocusTouchListener.
                    itemHolder.binding.root.setOnTouchListener(
                        FooterFocusTouchListener(
                            itemHolder
                        )
                    )
                }
            }
            R.layout.item_news_last_paragraph_content_compliance -> {
                val itemHolder = holder as ParagraphViewHolder
                if (item is ParagraphModel.NewsComplianceDisplayLastParagraph) {
                    val news = item.news
                    val content = item.paragraph
                    val fontGear = fontGear
                    // Unlike the native closing paragraph, the compliance row sets the text and
                    // calls bindContent only when the content is not empty.
                    if (TextUtils.isEmpty(content)) {
                        itemHolder.binding.moreContent.visibility = View.GONE
                    } else {
                        itemHolder.binding.moreContent.visibility = View.VISIBLE
                        itemHolder.binding.moreContent.text = content
                        setupTextCopyMenu(
                            itemHolder.binding.moreContent,
                            news
                        )
                        itemHolder.bindContent(content, fontGear)
                    }
                    itemHolder.binding.tags.layoutManager =
                        FlexboxLayoutManager(itemHolder.binding.root.context)
                    val srcData =
                        ArrayList<AreaKeyWord>()
                    val newsAreas = news.getAreaListFromJson()
                    //用来管理未关注的tags
                    val noFollowTagsData =
                        ArrayList<AreaKeyWord>()
                    // Names are passed as they are here, without the null-to-empty step of the
                    // native closing paragraph.
                    newsAreas?.forEach {
                        val areaKeyWord = AreaKeyWord(it.id, it.name, it.names)
                        it.follow = false
                        srcData.add(areaKeyWord)
                    }
                    srcData.toString()
                    // Same background tag work on the IO dispatcher, this time through
                    // newsTagsBind.
                    itemHolder.activity.lifecycleScope.launch(
                        Dispatchers.IO,
                        block = { newsTagsBind(
                            news,
                            itemHolder,
                            srcData,
                            noFollowTagsData
                        ) }
                    )
                    // Same pause observer as the native closing paragraph, built from
                    // LifecycleObserverAdapter and FollowChangeAction.
                    if (itemHolder.activity is NewsDetailActivity) {
                        (itemHolder.activity as NewsDetailActivity).pausedState.observe(
                            (itemHolder.activity as NewsDetailActivity),
                            LifecycleObserverAdapter(
                                FollowChangeAction(
                                    noFollowTagsData, srcData
                                ), 0
                            )
                        )
                    }
                    itemHolder.bindLikeShare(
                        news,
                        LikeShareListener2(itemHolder)
                    )
                    // The read-source view gets the news and a null second argument.
                    itemHolder.binding.readSourceView.bindNews(news, null)
                    itemHolder.binding.root.setOnTouchListener(
                        TitleFocusTouchListener(
                            itemHolder
                        )
                    )
                }
            }
            R.layout.item_news_notice -> {
                val itemHolder = holder as PermissionNoticeViewHolder
                if (item is ParagraphModel.RecommendNewsNotice) {
                    // The notice row only sets up its listeners; it carries no data from the item.
                    itemHolder.setupClickListeners()
                }
            }
            R.layout.news_header_foryou -> {
                val itemHolder = holder as ForYouHeaderHolder
                if (item is ParagraphModel.HotNewsItem) {
                    // The first header binds the item's list with true as the first argument.
                    itemHolder.bindNews(true, item.list)
                }
            }
            R.layout.news_header_foryou_2 -> {
                val itemHolder = holder as ForYouHeaderHolderTwo
                if (item is ParagraphModel.ForyouHeaderItem2) {
                    itemHolder.bindItems(item.list)
                }
            }
            R.layout.item_hot_comment_news -> {
                val itemHolder = holder as MostDiscussedNewsViewHolder
                if (item is ParagraphModel.RecommendHotCommentNews) {
                    itemHolder.bindMostDiscussed(item.news)
                }
            }
            // The full-style card is bound through NewsItemViewHolder with empty strings for the
            // two extra arguments.
            R.layout.item_news_detail_style -> {
                val itemHolder = holder as NewsCardViewHolder
                if (item is ParagraphModel.RecommendCommonNews) {
                    (holder as NewsItemViewHolder).bind(item.news, "", "")
                }
            }
            R.layout.item_news_detail_style_compact -> {
                val itemHolder = holder as NewsContentViewHolder
                // Both recommend news and plain posts can arrive here, because getItemViewType
                // maps both to this layout in mode 2.
                if (item is ParagraphModel.RecommendCommonNews) {
                    (holder as NewsItemHolder).bindNews(item.news, "", "")
                } else if (item is ParagraphModel.NorPostItem) {
                    (holder as NewsItemHolder).bindNews(item.news, "", "")
                }
            }
            R.layout.item_news_detail_style_small -> {
                val itemHolder = holder as NewsDetailSmallViewHolder
                // Mode 1 sends both model kinds to this small layout, and both are bound the same
                // way.
                if (item is ParagraphModel.RecommendCommonNews) {
                    (holder as SmallNewsViewHolder2).bind(item.news, "", "")
                } else if (item is ParagraphModel.NorPostItem) {
                    (holder as SmallNewsViewHolder2).bind(item.news, "", "")
                }
            }
            R.layout.item_nor_post_default -> {
                if (item is ParagraphModel.NorPostItem) {
                    // onCreateViewHolder builds a NewsRowHolder for this layout, which receives
                    // the position and true. The other holder checks cover holders of other types.
                    if (holder is NewsRowHolder) {
                        holder.bindNews(position, item.news, true)
                    } else if (holder is SmallNewsViewHolder2) {
                        (holder as SmallNewsViewHolder2).bind(item.news, "", "")
                    } else if (holder is NewsItemHolder) {
                        (holder as NewsItemHolder).bindNews(item.news, "", "")
                    }
                }
            }
            R.layout.item_detail_relate_news -> {
                val itemHolder =
                    holder as NewsDetailBaseViewHolder
                if (item is ParagraphModel.RelatedNewsItem) {
                    val relates = item.list
                    val root = itemHolder.binding.root
                    // The tag marks the row so that swipe handling elsewhere can ignore it,
                    // because the nested list scrolls on its own.
                    root.tag = "swipe_ignore_relate_news_tag"
                    val recyclerView = itemHolder.binding.relateNews
                    // Each bind creates a new NewsAdapter filled with the item's list and attaches
                    // it, so nothing carries over from the row's previous item.
                    val mAdapter = NewsAdapter(
                        itemHolder.context,
                        itemHolder.onFailLoadImage,
                        itemHolder.onClickLister
                    )
                    val newsList = mAdapter.newsList
                    newsList.clear()
                    newsList.addAll(relates)
                    mAdapter.notifyDataSetChanged()
                    recyclerView.adapter = mAdapter
                }
            }
            R.layout.item_post_discuss_paragraph_content -> {
                val itemHolder = holder as PostDiscussViewHolder
                if (item is ParagraphModel.PostDiscussItem) {
                    // The adapter-wide expanded value is passed, so every post-discussion row
                    // shows the same expanded state until a Boolean payload overrides it.
                    itemHolder.bindNews(item.news, fontGear, expanded)
                }
            }
            else -> {}
        }
    }
}

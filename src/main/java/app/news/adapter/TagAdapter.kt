/*
 * Shows a list of `FeedTag` values as clickable tags. Area, category and media tags use the card
 * layout with a follow icon and a `FollowTagHolder`. Normal and subject tags share the simple
 * click item layout but use different holder classes. Each bind sets the tag's text, and for
 * followable tags its follow state. It then attaches a debounced listener built from the holder
 * and that tag's data. The holders receive `onClickLister` when they are created.
 */
package app.news.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.telrenia.android.localnews.kr.R
import adapter.holder.ClickableViewHolder2
import adapter.holder.ContentHolder
import adapter.holder.DetailTagClickHandler
import adapter.holder.FollowTagHolder
import adapter.holder.FollowToggleClickListener
import adapter.holder.MediaFollowClickListener
import adapter.holder.TagFollowClickListener
import adapter.holder.UserContentClickListener
import app.ui.base.ClickEvent
import app.util3.setOnDebouncedClick
import kotlin.jvm.internal.Ref
import com.telrenia.android.localnews.kr.databinding.ClickItemBinding
import com.telrenia.android.localnews.kr.databinding.ItemOperableTagBinding

/**
 * The given tags are copied into `tagsData`, so later changes to the caller's list do not reach
 * the adapter.
 */
class TagAdapter(tags: List<FeedTag>, val onClickLister: (View, Any?, ClickEvent) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val tagsData = ArrayList<FeedTag>()

    init {
        tagsData.clear()
        tagsData.addAll(tags)
    }

    /**
     * `TYPE_LOCAL`, `TYPE_CATEGORY` and `TYPE_MEDIA` all create the same follow-tag holder. They
     * differ only in how the bind reads the tag.
     */
    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_LOCAL = 1
        const val TYPE_CATEGORY = 2
        const val TYPE_MEDIA = 3
        const val TYPE_SUBJECT = 4
    }

    /**
     * Any `FeedTag` subtype not listed here becomes `TYPE_NORMAL`.
     */
    override fun getItemViewType(position: Int): Int {
        val feedTag = tagsData[position]
        return when {
            feedTag is FeedTag.AreaTag -> TYPE_LOCAL
            feedTag is FeedTag.CategoryTag -> TYPE_CATEGORY
            feedTag is FeedTag.MediaTag -> TYPE_MEDIA
            feedTag is FeedTag.SubjectTag -> TYPE_SUBJECT
            else -> TYPE_NORMAL
        }
    }

    /**
     * Binding picks a branch by holder class first and then by tag subtype. A pairing that is not
     * matched leaves the row as it was.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FollowTagHolder) {
            val tag = tagsData[position]
            if (tag is FeedTag.AreaTag) {
                val area = tag.keyWord
                // Area tags keep their follow state as a boolean on `keyWord`. Category and media
                // tags use an int, where 1 means followed.
                holder.updateFollowState(area.follow)
                holder.binding.tagName.text = area.getShowName()
                holder.binding.root.setOnDebouncedClick(
                    TagFollowClickListener(holder, area)
                )
            }

            if (tag is FeedTag.CategoryTag) {
                val tagName = tag.tag
                val tagId = tag.categoryId
                // Only 1 counts as followed; 0 or any other value shows as not followed.
                val isFollow = (tag.follow == 1)
                holder.updateFollowState(isFollow)
                holder.binding.tagName.text = tagName
                // A new mutable Ref holding the current state is made on each bind. It is passed
                // to the listener together with the plain value.
                val followRef = Ref.BooleanRef().apply {
                    element = isFollow
                }
                holder.binding.root.setOnDebouncedClick(
                    FollowToggleClickListener(holder, isFollow, followRef, tagName, tagId)
                )
            }

            if (tag is FeedTag.MediaTag) {
                val tagName = tag.tag
                val mediaItem = tag.news
                val isFollow = mediaItem.followed == 1
                holder.updateFollowState(isFollow)
                holder.binding.tagName.text = tagName
                holder.binding.root.setOnDebouncedClick(
                    MediaFollowClickListener(holder, mediaItem, tagName)
                )
            }
        } else if (holder is ClickableViewHolder2) {
            val tag = tagsData[position]
            if (tag is FeedTag.NormalTag) {
                val tagName = tag.tag
                holder.binding.text.text = tagName
                holder.binding.root.setOnDebouncedClick(
                    DetailTagClickHandler(holder, tagName)
                )
            }
        } else if (holder is ContentHolder) {
            val tag = tagsData[position]
            if (tag is FeedTag.SubjectTag) {
                // The subject's name is shown, and the listener gets the whole tag rather than
                // just the name.
                val tagName = tag.subject.subjectName
                holder.binding.text.text = tagName
                holder.binding.root.setOnDebouncedClick(
                    UserContentClickListener(holder, tag)
                )
            }
        }
    }

    /**
     * Normal and subject tags inflate the same click item binding but get different holder
     * classes. Every other type inflates the follow-tag card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_NORMAL -> ClickableViewHolder2(ClickItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), onClickLister)
            TYPE_SUBJECT -> ContentHolder(ClickItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), onClickLister)
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_operable_tag, parent, false)
                // The card layout's root must be a `MaterialCardView`, or this cast throws.
                val cardView = view as MaterialCardView
                // `missingId` moves on only after `icon_follow` is found, so the exception names
                // the first missing view.
                var missingId = R.id.icon_follow
                val iconFollow = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.icon_follow)
                if (iconFollow != null) {
                    missingId = R.id.tag_name
                    val tagName = ViewBindings.findChildViewById<TextView>(view, R.id.tag_name)
                    if (tagName != null) {
                        return FollowTagHolder(ItemOperableTagBinding.bind(cardView), onClickLister)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }

    override fun getItemCount(): Int {
        return tagsData.size
    }
}

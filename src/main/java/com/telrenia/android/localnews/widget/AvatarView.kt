/*
 * Compound avatar that shows a news item's author or media picture in a shaped image view. It
 * falls back to the first letter of the name over a colored background, and to the app logo when
 * there is neither a URL nor a name. setData picks the name and URL from the item's content by
 * type and may fill gaps from a repository lookup on a lifecycle coroutine. The name and URL live
 * in Ref holders shared with the Glide listener and that coroutine, so the listener sees the
 * coroutine's writes.
 */
package com.telrenia.android.localnews.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.newsdetail.NewsDetailNavigator
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.ObjTypeEnum
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.telrenia.android.localnews.GlideApp
import com.telrenia.android.localnews.kr.databinding.ViewAvatarBinding
import app.comment2.AvatarFallbackListener

class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs, 0) {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    val binding: ViewAvatarBinding

    /**
     * Fails fast if the inflated layout lacks either child and names the first missing ID. The
     * icon is checked first, and the text ID is reported only when the icon is present.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_avatar, this)
        var missingId = R.id.media_icon
        val mediaIcon = ViewBindings.findChildViewById<ShapeableImageView>(this, R.id.media_icon)
        var textAvatar: TextView? = null
        if (mediaIcon != null) {
            missingId = R.id.text_avatar
            textAvatar = ViewBindings.findChildViewById(this, R.id.text_avatar)
        }
        if (mediaIcon == null || textAvatar == null) {
            val resourceName = resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = ViewAvatarBinding.bind(this)
    }

    /**
     * The optional view gets the resolved name as its text, right away and again after a lookup.
     */
    fun setData(news: News, lifecycleOwner: LifecycleOwner?, view: TextView? = null) {
        binding.root.setBackgroundColor(Color.TRANSPARENT)
        // Both holders start as empty strings so the checks below still work when a branch sets
        // nothing, such as when the post or discussion content is null.
        val name = Ref.ObjectRef<String?>()
        name.element = ""
        val iconUrl = Ref.ObjectRef<String?>()
        iconUrl.element = ""
        when {
            news.objType == ObjTypeEnum.Post.type -> {
                news.realPostContent?.let {
                    name.element = it.author
                    iconUrl.element = it.headUrl
                }
            }
            news.objType == ObjTypeEnum.Discuss.type -> {
                news.realElectionContent?.let {
                    name.element = it.author
                    iconUrl.element = it.headUrl
                }
            }
            else -> {
                // Media fields are used as they are and must be non-null, as the !! reads below
                // require.
                name.element = news.mediaName
                iconUrl.element = news.mediaIconUrl

                // Look up the stored media to fill in a missing name or icon
                if ((name.element!!.length == 0 || iconUrl.element!!.length == 0) && lifecycleOwner != null) {
                    // The lookup runs on IO and writes back on Main. The image or letter below is
                    // chosen before it completes, so the write-back shows the stored media the
                    // same way: the URL, else the letter, and the name in the caller's text view.
                    lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        // The lookup uses news.mediaId even when one of the two fields was already
                        // present, and replaces both with the stored values.
                        val media = NewsDetailNavigator.newsRepository.getMediaInfo(news.mediaId)
                        withContext(Dispatchers.Main) {
                            // Nothing changes if the repository returns no media.
                            if (media != null && context != null) {
                                iconUrl.element = media.iconUrl
                                name.element = media.mediaName
                                if (iconUrl.element!!.isNotEmpty()) {
                                    binding.mediaIcon.setBackgroundResource(Color.TRANSPARENT)
                                    GlideApp.with(NewsApplication.appHelper.context).load(iconUrl.element)
                                        .error(R.drawable.menu_icon_bg)
                                        .placeholder(ColorDrawable(binding.root.context.getColor(R.color.c6)))
                                        .listener(AvatarLoadListener(name, this@AvatarView))
                                        .into(binding.mediaIcon)
                                } else if (name.element!!.trim().isNotEmpty()) {
                                    binding.mediaIcon.setBackgroundColor(binding.root.context.getColor(R.color.c6))
                                    binding.textAvatar.text = name.element!!.trim().subSequence(0, 1).toString()
                                }
                                view?.text = name.element
                            }
                        }
                    }
                }
            }
        }

        // Example: name "  Alice " with an empty URL takes the middle branch and shows "A". With a
        // URL, the letter appears only if the load fails, through AvatarLoadListener.
        if (iconUrl.element!!.isNotEmpty()) {
            // Color.TRANSPARENT is 0, and a background resource ID of 0 removes the view's
            // background, so only the placeholder or the image shows.
            binding.mediaIcon.setBackgroundResource(Color.TRANSPARENT)
            GlideApp.with(NewsApplication.appHelper.context).load(iconUrl.element)
                .error(R.drawable.menu_icon_bg)
                .placeholder(ColorDrawable(binding.root.context.getColor(R.color.c6)))
                .listener(AvatarLoadListener(name, this))
                .into(binding.mediaIcon)
        } else if (name.element!!.trim().isNotEmpty()) {
            binding.mediaIcon.setBackgroundColor(binding.root.context.getColor(R.color.c6))
            binding.textAvatar.text = name.element!!.trim().subSequence(0, 1).toString()
        } else {
            // With no URL and a blank name, the logo is shown instead of a letter.
            binding.mediaIcon.setBackgroundResource(Color.TRANSPARENT)
            binding.mediaIcon.setImageResource(R.drawable.ic_logo)
        }
        view?.text = name.element;
    }

    /**
     * Applies the same display rules as setData to a URL and name passed in directly, with a 16sp
     * letter. The early return keeps a started load from being followed by the letter or logo
     * branch.
     */
    fun setHeader(headerUrl: String, name: String) {
        binding.textAvatar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        binding.root.setBackgroundColor(Color.TRANSPARENT)
        if (headerUrl.isNotEmpty()) {
            binding.mediaIcon.setBackgroundResource(Color.TRANSPARENT)
            GlideApp.with(NewsApplication.appHelper.context).load(headerUrl)
                .error(R.drawable.menu_icon_bg)
                .placeholder(ColorDrawable(binding.root.context.getColor(R.color.c6)))
                .listener(AvatarFallbackListener(name, this))
                .into(binding.mediaIcon)
            return
        }

        if (name.trim().isNotEmpty()) {
            binding.mediaIcon.setBackgroundColor(binding.root.context.getColor(R.color.c6))
            binding.textAvatar.text = name.trim().subSequence(0, 1).toString()
        } else {
            binding.mediaIcon.setBackgroundResource(Color.TRANSPARENT)
            binding.mediaIcon.setImageResource(R.drawable.ic_logo)
        }
    }
}

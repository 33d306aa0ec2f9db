/*
 * Glide listener for the hot comment's avatar request that swaps the text avatar in the detail
 * binding. When the picture loads, the text avatar is cleared; when loading fails, it shows the
 * commenter's nameAsAvatar.
 */
package com.telrenia.android.localnews.widget

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telrenia.android.localnews.network.rsp.comment.Comment
import com.telrenia.android.localnews.kr.databinding.ViewLikeShareDetailBinding

class HotCommentAvatarListener(private val comment: Comment, private val binding: ViewLikeShareDetailBinding): RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        if (comment.hasUserName()) {
            binding.textAvatar.text = ""
        }
        // Returning false lets Glide go on and place the loaded image, or on failure the error
        // drawable, into the target itself.
        return false
    }
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        if (comment.hasUserName()) {
            binding.textAvatar.text = comment.nameAsAvatar
        }
        return false
    }
}

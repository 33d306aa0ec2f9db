/*
 * Glide listener for a CommentItemViewHolder's nameAsAvatar view: the text is emptied when an
 * image loads and set to the comment's nameAsAvatar on failure, only for comments with a user
 * name.
 */
package comment

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.telrenia.android.localnews.network.rsp.comment.Comment
import com.bumptech.glide.request.RequestListener

class CommentAvatarLoadListener(val comment: Comment, val holder: CommentItemViewHolder) :
    RequestListener<Drawable> {
    /**
     * Returning false from both callbacks lets Glide carry on and set the loaded or error drawable
     * on the target.
     */
    override fun onResourceReady(resource: Drawable?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
        if (comment.hasUserName()) {
            holder.binding.nameAsAvatar.text = ""
        }
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
        if (comment.hasUserName()) {
            holder.binding.nameAsAvatar.text = comment.nameAsAvatar
        }
        return false
    }
}

/*
 * Glide listener that keeps a CommentViewHolder's textAvatar overlay in step with the avatar load:
 * emptied when an image arrives, filled with nameAsAvatar when loading fails, and left as is for
 * comments without a user name.
 */
package comment

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.telrenia.android.localnews.network.rsp.comment.Comment
import com.bumptech.glide.request.RequestListener

class AvatarLoadListener(val comment: Comment, val holder: CommentViewHolder) :
    RequestListener<Drawable> {
    /**
     * Both callbacks return false, so Glide still puts the loaded or error drawable on the target
     * itself.
     */
    override fun onResourceReady(resource: Drawable?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
        if (comment.hasUserName()) {
            holder.binding.textAvatar.text = ""
        }
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
        if (comment.hasUserName()) {
            holder.binding.textAvatar.text = comment.nameAsAvatar
        }
        return false
    }
}

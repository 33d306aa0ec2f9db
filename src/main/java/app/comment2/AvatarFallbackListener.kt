/*
 * A Glide listener that switches an AvatarView between picture and initial. On success it clears
 * the avatar text; on failure it shows the first character of the trimmed name. Both return false,
 * so Glide still handles the target itself.
 */
package app.comment2

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.telrenia.android.localnews.widget.AvatarView
import com.bumptech.glide.request.RequestListener

class AvatarFallbackListener(
    private val name: String,
    private val avatarView: AvatarView
) : RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
        avatarView.binding.textAvatar.text = ""
        return false
    }
    override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
        // A blank or whitespace-only name leaves the current text unchanged, while " abc " shows
        // "a".
        if (name.trim().isNotEmpty()) {
            avatarView.binding.textAvatar.text = name.trim().subSequence(0, 1).toString()
        }
        return false
    }
}

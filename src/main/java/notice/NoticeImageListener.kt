/*
 * Glide listener that trades a notice's letter avatar text against its image. For notices with a
 * user name, the text is cleared when the image loads and set to nameAsAvatar when loading fails.
 */
package notice

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.telrenia.android.localnews.model.Notice
import com.bumptech.glide.request.RequestListener

class NoticeImageListener(
    private val notice: Notice,
    private val holder: NoticeHolder
) : RequestListener<Drawable> {
    override fun onResourceReady(drawable: Drawable?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
        if (notice.hasUserName()) {
            holder.binding.textAvatar.text = ""
        }

        // Returning false lets Glide still apply the loaded resource to the target.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
        if (notice.hasUserName()) {
            holder.binding.textAvatar.text = notice.nameAsAvatar
        }

        return false
    }
}
